/*
 * Shows a plus icon that switches to a cross and back on each toggle(), with isExpanded()
 * reporting true while the cross is showing. From Lollipop on, it plays animated vector drawables
 * for the change; below that, it swaps static drawables.
 */
package com.daltavex.hindapp.ui.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.daltavex.hindapp.R;

/**
 * Image button that switches between a plus and a cross. isExpanded() reports which one is showing.
 */
public class PlusButton extends AppCompatImageView {

    /**
     * Starts false and flips on every toggle, so it is true after an odd number of calls.
     */
    private boolean crossed;
    /**
     * Created only on Lollipop and later; both vector fields stay null below that.
     */
    private AnimatedVectorDrawableCompat plusVector;
    private AnimatedVectorDrawableCompat crossVector;

    static {
        // Runs once when the class loads and turns on AppCompat's loading of vector drawables from
        // resources for the whole process.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public PlusButton(Context context) {
        super(context);

        initIcon();
    }

    public PlusButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        initIcon();
    }

    public PlusButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initIcon();
    }

    /**
     * Sets the starting plus state; every constructor ends here.
     */
    private void initIcon() {
        crossed = false;
        Drawable drawable;

        // Animated vectors are only used from Lollipop on; older versions get a static icon
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            drawable = AppCompatResources.getDrawable(getContext(), R.drawable.ic_plus);
        } else {
            plusVector = AnimatedVectorDrawableCompat.create(getContext(), R.drawable.plus_animated_vector);
            crossVector = AnimatedVectorDrawableCompat.create(getContext(), R.drawable.plus_animated_vector_reverse);
            drawable = plusVector;
        }

        this.setImageDrawable(drawable);
    }

    public void toggle() {
        // Animated vectors are only used from Lollipop on; older versions swap static icons
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            int id = crossed ? R.drawable.ic_plus : R.drawable.ic_cross;
            this.setImageDrawable(AppCompatResources.getDrawable(getContext(), id));
        } else {
            // In the plus state plusVector is already on screen and is started in place; in the
            // cross state crossVector replaces it and is started, so each call plays the animation
            // for the opposite change.
            Drawable drawable = crossed ? crossVector : plusVector;
            this.setImageDrawable(drawable);
            ((AnimatedVectorDrawableCompat) drawable).start();
        }
        // Flipped after the drawable has been set, so isExpanded reflects the new icon once toggle
        // returns.
        crossed = !crossed;
    }

    public boolean isExpanded() {
        return crossed;
    }
}
