/*
 * Shrinks text to the largest whole pixel size that fits the line limit at the view's current
 * width, never above the size last requested. Size setters record the requested size in textSize,
 * and line setters record the limit in maxLines; either kind then calls resizeText. Resizing does
 * nothing until autoFit is on and onSizeChanged has run once. resizeText binary-searches sizes
 * through sizeTester, which measures with a private copy of the paint, and applies the result as
 * raw pixels through the superclass setter.
 */
package com.daltavex.hindapp.ui.customviews;

import android.content.Context;
import android.content.res.Resources;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.crashlytics.android.Crashlytics;
import com.daltavex.hindapp.helpers.StringUtils;

/**
 * A text view that enforces a max number of lines but also enables auto-size text to fit within
 * the view.
 */
public class MaxLinesTextView extends AppCompatTextView {
    private boolean autoFit;
    /**
     * fixedHeight makes resizeText copy the current height into the layout params;
     * canScrollDisabled makes both scroll queries report false.
     */
    private boolean fixedHeight, canScrollDisabled;

    /**
     * Copies of the values last passed to setLineSpacing, given to the StaticLayout in the fit
     * test so that measured line counts use the same spacing as the screen.
     */
    float lineSpacingMultiplier = 1.0f;
    float lineSpacingExtra = 0.0f;

    /**
     * Line limit used by the fit test: -1 means unlimited, 1 selects a single-line width check,
     * and any other value selects a wrapped line count check.
     */
    private int maxLines;
    /**
     * Search bounds in pixels; textSize is the size last requested and acts as the ceiling.
     */
    private float minTextSize = 8.0f, textSize;

    /**
     * Measuring copy of the view's paint, so trying candidate sizes leaves the displayed paint
     * untouched.
     */
    TextPaint paint;

    /**
     * Set by the first onSizeChanged; before that there is no width to fit against.
     */
    private boolean hasLaidOut;
    /**
     * Width inside the compound padding, written by resizeText before the search and read by
     * sizeTester.
     */
    int availableWidth;

    public MaxLinesTextView(Context context) {
        super(context);
        init();
    }

    public MaxLinesTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaxLinesTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Finds the largest size in [min, max] that the tester accepts; min itself is returned without
     * being tested. The midpoint rounds up so that min = mid always moves forward. For min 8 and
     * max 20 the first probe is 14; if 14 fits the next probe is 17, otherwise the range becomes
     * 8..13. When min is not below max, for example a requested size under the minimum, min comes
     * back directly.
     */
    private static int findMaxFittingSize(int min, int max, SizeTester sizeTester) {
        while (min < max) {
            final int mid = (max - min + 1) / 2 + min;
            final boolean fits = sizeTester.fits(mid);
            if (fits) {
                min = mid;
            } else {
                max = mid - 1;
            }
        }

        return min;
    }

    /**
     * Goes straight to the superclass so this class's setTextSize overrides don't overwrite
     * textSize or trigger another resize.
     */
    private void setRawTextSize(float size) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * A maxLines of 0 means no limit was recorded, so it becomes the -1 no-limit marker.
     */
    private void init() {
        paint = new TextPaint(getPaint());

        textSize = getTextSize();
        fixedHeight = false;
        if (maxLines == 0) {
            maxLines = -1;
        }
    }

    /**
     * Resize the text size with respect to this view's size
     */
    private void resizeText() {
        // Without a layout the width is meaningless, and without autoFit the requested size
        // stands.
        if (hasLaidOut && autoFit) {
            final int availableHeight;
            availableHeight = getHeight();
            final int startSize = (int) minTextSize;
            availableWidth = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();

            // Fractional bounds are truncated, so a minimum of 8.5 and a requested 20.7 search the
            // range 8..20.
            final int newTextSize = findMaxFittingSize(startSize, (int) textSize, sizeTester);
            setRawTextSize(newTextSize);

            // Pins the layout params height to the height the view had before the new size was
            // applied.
            if (isFixedHeight()) {
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.height = availableHeight;
            }
        }
    }

    /**
     * Returns whether the text will be resized to fit within the bounds of this view.
     * @return true if auto sizing is enabled, false otherwise
     */
    public boolean isAutoFit() {
        return autoFit;
    }

    public boolean isFixedHeight() {
        return fixedHeight;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if(canScrollDisabled){
            return false;
        }
        return super.canScrollHorizontally(direction);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if(canScrollDisabled){
            return false;
        }
        return super.canScrollVertically(direction);
    }

    /**
     * Returns maximum lines this text view can render
     * @return max lines, -1 for no limit
     */
    @Override
    public int getMaxLines() {
        return maxLines;
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    /**
     * Measures the characters as displayed after any transformation method; returns null when
     * there is no text.
     */
    String getTransformedText() {
        CharSequence text = getText();

        if (text != null) {
            TransformationMethod transformationMethod = getTransformationMethod();
            if (transformationMethod != null) {
                text = transformationMethod.getTransformation(text, this);
            }
        }

        return text == null ? null : text.toString();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Marked before anything else so the resize below can run; only width changes re-fit,
        // because the fit test depends on width and not height.
        hasLaidOut = true;
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            resizeText();
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        resizeText();
    }

    /**
     * If true, this text view will enforce max lines by automatically resizing the text size
     * to fit its layout
     * @param autoFit true to enable, false to disable.
     */
    public void setAutoFit(boolean autoFit) {
        // Turning autoFit off leaves the text at its last fitted size rather than restoring the
        // requested one.
        this.autoFit = autoFit;
        if (autoFit) {
            resizeText();
        }
    }

    public void setCanScrollDisabled(boolean canScrollDisabled){
        this.canScrollDisabled=canScrollDisabled;
    }

    public void setFixedHeight(boolean fixedHeight) {
        this.fixedHeight = fixedHeight;
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        // Only recorded here; a spacing change does not trigger a resize by itself.
        lineSpacingMultiplier = mult;
        lineSpacingExtra = add;
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        maxLines = lines;
        resizeText();
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        resizeText();
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        resizeText();
    }

    @Override
    public void setSingleLine() {
        super.setSingleLine();
        maxLines = 1;
        resizeText();
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
        // Turning single-line off removes the limit entirely (-1) and does not bring back an
        // earlier maxLines.
        maxLines = singleLine ? 1 : -1;
        resizeText();
    }

    @Override
    public void setTextSize(float size) {
        // Stored and applied as pixels with no unit conversion.
        textSize = size;
        setRawTextSize(textSize);
        resizeText();
    }

    @Override
    public void setTextSize(int unit, float size) {
        Context c = getContext();
        Resources r;

        if (c == null) {
            r = Resources.getSystem();
        } else {
            r = c.getResources();
        }

        // Converts to pixels with the display metrics, e.g. 14sp at a scaled density of 2 gives
        // 28px; system resources are used when there is no context.
        textSize = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
        setRawTextSize(textSize);
        resizeText();
    }

    /**
     * Fit test for one candidate size. With a limit of 1, the single-line width must not exceed
     * availableWidth. With -1, every size fits, so the search settles on the requested size.
     * Otherwise, a StaticLayout wrapped at availableWidth must have no more than maxLines lines.
     * Any exception is logged to Crashlytics and counted as a fit.
     */
    private final SizeTester sizeTester = new SizeTester() {
        @Override
        public boolean fits(int size) {
            try {
                paint.setTextSize(size);
                final String text = getTransformedText();
                final int maxLines = MaxLinesTextView.this.getMaxLines();
                boolean textFitsWidth = maxLines == 1;

                if (textFitsWidth) {
                    return paint.measureText(text) <= availableWidth;
                } else if (maxLines == -1) {
                    return true;
                } else {
                    // Text that already has at least maxLines newlines, e.g. three breaks with a
                    // limit of 3, passes at every size, so the search ends at the requested size.
                    int occurrences = StringUtils.countOccurrences(text, "\n");
                    if(occurrences >= maxLines){
                        return true;
                    }    

                    StaticLayout layout = new StaticLayout(
                        text, paint, availableWidth, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true);
                    return layout.getLineCount() <= maxLines;
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
                return true;
            }
        }
    };

    /**
     * The binary search finds the largest accepted size only if every size below an accepted size
     * is also accepted.
     */
    interface SizeTester {
        boolean fits(int size);
    }
}
