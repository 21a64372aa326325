/*
 * Image view whose shape is a RoundRectShape; createShape keeps the instance so the radius
 * accessors can reach it.
 */
package com.daltavex.hindapp.ui.shapeimage;

import android.content.Context;
import android.util.AttributeSet;

public class RoundedImageView extends ShapeImageView {

  private RoundRectShape shape;

  public RoundedImageView(Context context) {
    super(context);
  }

  public RoundedImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override public ShaderShape createShape() {
    shape = new RoundRectShape();
    return shape;
  }

  public final int getRadius() {
    // Reports 0 until createShape has run.
    return shape != null ? shape.getRadius() : 0;
  }

  public final void setRadius(int radius) {
    // Without a shape the value is dropped, not stored; invalidate redraws with the new radius.
    if (shape != null) {
      shape.setRadius(radius);
      invalidate();
    }
  }
}
