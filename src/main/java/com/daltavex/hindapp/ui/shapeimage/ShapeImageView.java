package com.daltavex.hindapp.ui.shapeimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its image through the ShaderShape a subclass creates. The shape is made on
 * first use, which may be during the ImageView constructor when the layout sets a source, and then
 * reads the ShaderImageView attributes.
 */
public abstract class ShapeImageView extends ImageView {

  private ShaderShape shape;

  public ShapeImageView(Context context) {
    super(context);
    setup(context, null, 0);
  }

  public ShapeImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setup(context, attrs, 0);
  }

  public ShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setup(context, attrs, defStyleAttr);
  }

  public abstract ShaderShape createShape();

  private void setup(Context context, AttributeSet attrs, int defStyle) {
    getShape().loadAttributes(context, attrs, defStyle);
  }

  private ShaderShape getShape() {
    if (shape == null) {
      shape = createShape();
    }
    return shape;
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // A square shape takes the smaller measured side for both.
    if (getShape().isSquare()) {
      int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
      setMeasuredDimension(size, size);
    }
  }

  @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    getShape().setSize(w, h);
  }

  @Override public void setImageBitmap(Bitmap bm) {
    super.setImageBitmap(bm);
    getShape().setDrawable(getDrawable());
  }

  @Override public void setImageDrawable(Drawable drawable) {
    super.setImageDrawable(drawable);
    getShape().setDrawable(getDrawable());
  }

  @Override public void setImageResource(int resId) {
    super.setImageResource(resId);
    getShape().setDrawable(getDrawable());
  }

  /**
   * Falls back to the plain ImageView drawing while the shape has no bitmap or no size.
   */
  @Override protected void onDraw(Canvas canvas) {
    if (!getShape().drawShape(canvas)) {
      super.onDraw(canvas);
    }
  }
}
