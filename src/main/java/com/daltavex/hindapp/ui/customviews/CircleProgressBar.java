/*
 * Draws a circular progress ring: a full track oval with a progress arc on top, both inset within
 * the square that fits the view. Stroke width, progress, colours, min and max come from XML
 * attributes at construction, and setters can change them later, each invalidating the view.
 * Progress can be set directly, or animated by an ObjectAnimator that drives setProgress through
 * the "progress" property.
 */
package com.daltavex.hindapp.ui.customviews;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.daltavex.hindapp.R;

public class CircleProgressBar extends View {
    @ColorInt
    private int color, trackColor;

    private Paint backgroundPaint;
    private RectF bounds;
    private int animationDuration;
    private Paint progressPaint;
    private float progress = 0f;
    private int min = 0;
    private int max = 100;
    /**
     * -90 degrees is twelve o'clock in canvas angles, so the arc starts at the top and grows
     * clockwise.
     */
    private int startAngle = -90;

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private float strokeWidth = 4;

    private void initAttributes(Context context, AttributeSet attrs) {
        bounds = new RectF();
        color = Color.DKGRAY;
        trackColor = 0;

        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.CircleProgressBar, 0, 0
        );

        try {
            // Indices are positions in the CircleProgressBar styleable array; each read falls back
            // to the field's current value when the attribute is absent.
            strokeWidth = attributes.getDimension(3, strokeWidth);
            progress = attributes.getFloat(2, progress);
            color = attributes.getInt(5, color);
            trackColor = attributes.getInt(4, trackColor);
            min = attributes.getInt(1, min);
            max = attributes.getInt(0, max);

        } finally {
            attributes.recycle();
        }

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A track colour of 0 counts as unset and selects the fixed grey.
        backgroundPaint.setColor(trackColor != 0 ? trackColor : Color.parseColor("#474747"));
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(color);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
    }

    /**
     * Scales the colour's existing alpha rather than replacing it: an opaque colour with alpha 0.3
     * gives round(255 * 0.3) = round(76.5) = 77, and RGB is unchanged.
     */
    public int withAlpha(int color, float alpha) {
        int baseAlpha = Color.alpha(color);
        int targetAlpha = Math.round(baseAlpha * alpha);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        return Color.argb(targetAlpha, r, g, b);
    }

    public int getAnimationDuration() {
        return this.animationDuration;
    }

    public int getColor() {
        return this.color;
    }

    public int getMax() {
        return this.max;
    }

    public int getMin() {
        return this.min;
    }

    public float getProgress() {
        return progress;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int side = Math.min(getWidth(), getHeight());

        // The half-stroke inset keeps the whole stroke inside the view; with a 100 px side and a 4
        // px stroke the oval spans 2 to 98.
        bounds.set(0f + strokeWidth / 2, 0f + strokeWidth / 2, side - strokeWidth / 2, side - strokeWidth / 2);
        // The track ring is always drawn, in the track colour or its grey fallback.
        canvas.drawOval(bounds, backgroundPaint);

        // The sweep is progress as a fraction of max: progress 25 with max 100 gives 90 degrees, a
        // quarter ring from the top.
        float angle = 360 * progress / max;
        canvas.drawArc(bounds, startAngle, angle, false, progressPaint);
    }

    public void setAnimationDuration(int milliseconds) {
        this.animationDuration = milliseconds;
    }

    public void setColor(int color) {
        this.color = color;
        // The track becomes the new colour at 30% of its alpha, replacing any XML track colour or
        // the grey fallback.
        this.backgroundPaint.setColor(withAlpha(color, 0.3f));
        this.progressPaint.setColor(color);

        invalidate();
        requestLayout();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setMin(int min) {
        this.min = min;
        invalidate();
    }

    /**
     * Kept from shrinking because the animator finds this setter by reflection from the property
     * name "progress".
     */
    @Keep
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressWithAnimation(float progress) {
        // Given only an end value, the animator starts from getProgress; with the default duration
        // of 0 it jumps straight to the target.
        ObjectAnimator progressAnimator = ObjectAnimator.ofFloat(this, "progress", progress);
        progressAnimator.setDuration(animationDuration);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.start();
    }

    //Set the stroke width for the progress bar and the background around it. Default is 4.
    public void setStrokeWidth(float dp) {
        this.strokeWidth = dp;
        this.backgroundPaint.setStrokeWidth(dp);
        this.progressPaint.setStrokeWidth(dp);

        invalidate();
        requestLayout();
    }
}
