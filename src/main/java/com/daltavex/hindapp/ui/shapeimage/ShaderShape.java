/*
 * Holds the paints, matrix and size state for drawing a bitmap through a BitmapShader into a shape
 * that a subclass defines. setDrawable drops the current shader. The next drawShape rebuilds it
 * lazily through updateShader, which calls updateShaderMatrix to fit the bitmap centre-cropped
 * inside the border and then passes that layout to the subclass's onImageLayout. setSize reruns
 * the matrix only once a shader exists. reset is the subclass hook for when no usable bitmap is
 * present, and loadAttributes copies styled values into the fields and the border paint.
 */
package com.daltavex.hindapp.ui.shapeimage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.daltavex.hindapp.R;

public abstract class ShaderShape {

  protected final Matrix shaderMatrix = new Matrix();
  protected final Paint borderPaint;
  protected final Paint imagePaint;

  protected int width;
  protected int height;

  protected int borderColor = Color.WHITE;
  protected int borderWidth = 0;
  protected float alpha = 1f;
  protected boolean square = false;

  protected BitmapShader shader;
  protected Drawable drawable;

  public ShaderShape() {
    borderPaint = new Paint();
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setAntiAlias(true);

    imagePaint = new Paint();
    imagePaint.setAntiAlias(true);
  }

  public abstract void reset();

  public final void setAlpha(float alpha) {
    this.alpha = alpha;
    if (borderPaint != null) {
      // alpha is multiplied by 255 and truncated, e.g. 0.5 gives 127.
      final int value = Float.valueOf(alpha * 255).intValue();
      borderPaint.setAlpha(value);
    }
  }

  public void setSize(int width, int height) {
    // An unchanged size returns early, so repeated layout passes don't rebuild the matrix.
    if (this.width != width || this.height != height) {
      this.width = width;
      this.height = height;
      if (isSquare()) {
        // Square mode stores the smaller side for both values, e.g. 300x200 becomes 200x200.
        this.width = this.height = Math.min(width, height);
      }
      if (shader != null) {
        // Before the first draw there is no shader; updateShader computes the matrix later.
        updateShaderMatrix();
      }
    }
  }

  public abstract void onImageLayout(int imageWidth, int imageHeight,
      float availableWidth, float availableHeight, float scale, float left, float top);

  public void loadAttributes(Context context, AttributeSet attrs, int defStyle) {
    if (attrs != null) {
      TypedArray styledAttributes =
          context.obtainStyledAttributes(attrs, R.styleable.ShaderImageView, defStyle, 0);
      borderColor = styledAttributes.getColor(2, borderColor);
      borderWidth = styledAttributes.getDimensionPixelSize(4, borderWidth);
      alpha = styledAttributes.getFloat(1, alpha);
      square = styledAttributes.getBoolean(8, square);
      styledAttributes.recycle();
    }
    // Apply the parsed attributes
    borderPaint.setColor(borderColor);
    // Applied even when attrs is null, so the paint matches the field defaults.
    borderPaint.setAlpha(Float.valueOf(alpha * 255).intValue());
    borderPaint.setStrokeWidth(borderWidth);
  }

  public abstract void draw(Canvas canvas, Paint imagePaint, Paint borderPaint);

  public final void setDrawable(Drawable drawable) {
    this.drawable = drawable;
    // With the shader cleared, drawShape rebuilds it from the new drawable on the next draw.
    shader = null;
    imagePaint.setShader(null);
  }

  public final void setSquare(boolean square) {
    this.square = square;
  }

  public boolean drawShape(Canvas canvas) {
    if (shader == null) {
      updateShader();
    }

    // false means nothing was drawn: no bitmap could be obtained, or the size is not yet positive.
    if (shader == null || width <= 0 || height <= 0) {
      return false;
    }

    draw(canvas, imagePaint, borderPaint);
    return true;
  }

  public final void setBorderColor(int borderColor) {
    this.borderColor = borderColor;
    if (borderPaint != null) {
      borderPaint.setColor(borderColor);
    }
  }

  public Bitmap updateShaderMatrix() {
    Bitmap bitmap = getBitmap2();

    if (bitmap == null) {
      reset();
      return null;
    }

    int bitmapWidth = bitmap.getWidth();
    int bitmapHeight = bitmap.getHeight();

    if (bitmapWidth <= 0 || bitmapHeight <= 0) {
      reset();
      return null;
    }

    // Space left inside the border on both sides, e.g. width 200 with border 4 leaves 192.
    final float availableWidth = Math.round(width - borderWidth * 2.0F);
    final float availableHeight = Math.round(height - borderWidth * 2.0F);

    float scale;
    float dx = 0;
    float dy = 0;

    // Cross-multiplied aspect test. It is true when the bitmap is relatively wider than the space:
    // height then sets the scale and the extra width is split evenly as a negative dx. Otherwise
    // width sets the scale and dy centres the bitmap vertically. Example: a 400x400 bitmap in
    // 200x100 space gives 400*100 < 200*400, so scale is 0.5 and dy = round((100/0.5 - 400)/2) =
    // -100.
    if (bitmapWidth * availableHeight > availableWidth * bitmapHeight) {
      scale = availableHeight / bitmapHeight;
      dx = Math.round((availableWidth / scale - bitmapWidth) / 2);
    } else {
      scale = availableWidth / bitmapWidth;
      dy = Math.round((availableHeight / scale - bitmapHeight) / 2);
    }

    shaderMatrix.setScale(scale, scale);
    // preTranslate applies dx and dy in bitmap pixels before scaling; postTranslate then shifts
    // the result past the border in view pixels.
    shaderMatrix.preTranslate(dx, dy);
    shaderMatrix.postTranslate(borderWidth, borderWidth);

    // The subclass gets the unscaled offsets in bitmap pixels together with the scale.
    onImageLayout(bitmapWidth, bitmapHeight, availableWidth, availableHeight, scale, dx, dy);

    return bitmap;
  }

  public final void setBorderWidth(int borderWidth) {
    this.borderWidth = borderWidth;
    if (borderPaint != null) {
      borderPaint.setStrokeWidth(borderWidth);
    }
  }

  protected void updateShader() {
    Bitmap bitmap = updateShaderMatrix();

    // updateShaderMatrix returns null for a missing or empty bitmap; shader then stays null and
    // drawShape returns false.
    if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
      return;
    }

    // CLAMP repeats the edge pixels outside the bitmap.
    shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

    imagePaint.setShader(shader);
  }

  protected Bitmap getBitmap2() {
    // Only a BitmapDrawable yields a bitmap; any other drawable leaves the shape with nothing to
    // draw.
    if (drawable == null || !(drawable instanceof BitmapDrawable)) {
      return null;
    }

    return ((BitmapDrawable) drawable).getBitmap();
  }

  public final int getBorderWidth() {
    return borderWidth;
  }

  public final float getAlpha() {
    return alpha;
  }

  public final boolean isSquare() {
    return square;
  }
}
