package com.daltavex.hindapp.ui.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public abstract class BasePageTransformer implements ViewPager.PageTransformer
{

    @Override
    public void transformPage(View view, float position){
        // Every property is reset first so values left by an earlier frame or page never leak into
        // this one. Subclasses then override only what they need, and the hook runs last.
        resetViewState(view, position);
        applyTransformation(view, position);
        onTransformed(view, position);
    }


    /**
     * Apply the transformation
     */
    protected abstract void applyTransformation(View view, float position);

    /**
     * Whether or not we should fade the views as they slide out
     */
    protected boolean isFadeEnabled(){
        return true;
    }


    /**
     * Whether the horizontal translation of the page is locked at zero
     */
    protected boolean isTranslationLocked(){
        return false;
    }


    /**
     * Resets a view and its scroll state
     *
     * @param view Page view
     * @param position Position of page, relative to the current front-and-center position of the pager
     */
    protected void resetViewState(View view, float position) {
        int pageWidth = view.getWidth();
        view.setRotationX(0);
        view.setRotationY(0);
        view.setRotation(0);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setPivotX(0);
        view.setPivotY(0);
        view.setTranslationY(0);
        // Unless locked, this cancels the pager's own horizontal scroll so pages stack in place.
        // For example, width 1080 at position 0.5 gives -540.
        view.setTranslationX(isTranslationLocked() ? 0f : -pageWidth * position);
        if (isFadeEnabled()) {
            // Pages one full step or more away are hidden.
            view.setAlpha(position <= -1.0f || position >= 1.0f ? 0f : 1f);
            view.setEnabled(false);

        } else {
            view.setEnabled(true);
            view.setAlpha(1f);
        }
    }

    /**
     * Called after the transformation has been done on the page
     */
    protected void onTransformed(View view, float position){

    }
}
