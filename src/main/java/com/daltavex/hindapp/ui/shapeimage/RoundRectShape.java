/*
 * Draws an image clipped to a rounded rectangle, with a rounded border, as a ShaderShape subclass.
 * setSize fixes the border rectangle in view pixels. onImageLayout is called from the base class's
 * matrix update; it stores the visible part of the bitmap and a radius divided by the image scale.
 * draw paints the border first and then the image under shaderMatrix, so both sets of corners show
 * the same radius on screen.
 */
package com.daltavex.hindapp.ui.shapeimage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.daltavex.hindapp.R;

public class RoundRectShape extends ShaderShape {

  private final RectF borderRect = new RectF();
  private final RectF imageRect = new RectF();

  private int radius = 0;
  private int scaledRadius;

  @Override public void reset() {
    imageRect.set(0, 0, 0, 0);
    scaledRadius = 0;
  }

  public final void setRadius(int radius) {
    this.radius = radius;
  }

  @Override public void setSize(int width, int height) {
    super.setSize(width, height);
    // The rectangle is inset by borderWidth on each side and reads this.width and this.height
    // after the super call, so in square mode the squared size is the one used.
    borderRect.set(borderWidth, borderWidth, this.width - borderWidth, this.height - borderWidth);
  }

  @Override
  public void onImageLayout(int imageWidth, int imageHeight, float availableWidth,
      float availableHeight, float scale, float left, float top) {
    // left and top are the dx and dy offsets in bitmap pixels, and negating them gives the visible
    // band. Example: a 400x400 bitmap in a 200x100 view has dy -100, so the rect is 0,100 to
    // 400,300, which the matrix maps to 0,0 to 200,100.
    imageRect.set(-left, -top, imageWidth + left, imageHeight + top);
    // The matrix scales this rect, so the radius is divided by scale first: a radius of 20 at
    // scale 0.5 becomes 40 bitmap pixels and shows as 20.
    scaledRadius = Math.round(radius / scale);
  }

  @Override public void loadAttributes(Context context, AttributeSet attrs, int defStyle) {
    super.loadAttributes(context, attrs, defStyle);
    // Doubled because the stroke is centred on borderRect, which is inset by borderWidth. It then
    // reaches from the view edge to 2*borderWidth inward, and the image drawn on top leaves
    // borderWidth of it visible.
    borderPaint.setStrokeWidth(borderWidth * 2);
    if (attrs != null) {
      TypedArray styledAttributes =
          context.obtainStyledAttributes(attrs, R.styleable.ShaderImageView, defStyle, 0);
      radius = styledAttributes.getDimensionPixelSize(6, radius);
      styledAttributes.recycle();
    }
  }

  @Override public void draw(Canvas canvas, Paint imagePaint, Paint borderPaint) {
    canvas.drawRoundRect(borderRect, radius, radius, borderPaint);
    canvas.save();
    canvas.concat(shaderMatrix);
    canvas.drawRoundRect(imageRect, scaledRadius, scaledRadius, imagePaint);
    canvas.restore();
  }

  public final int getRadius() {
    return radius;
  }
}
