package com.daltavex.hindapp.ui.transformer;

import android.view.View;

public class ZoomOutPageTransformer extends BasePageTransformer {


    /**
     * Applies the transformation which by default will zoom out as the pages slide
     *
     * @param view     Page view
     * @param position Position of page, relative to the current front-and-center position of the pager
     */
    @Override
    protected void applyTransformation(View view, float position) {

        // Pages one full step or more away get normal size and full opacity, overriding the base
        // fade.
        if (position >= 1 || position <= -1) {
            view.setTranslationY(0);
            view.setScaleX(1);
            view.setScaleY(1);
            view.setAlpha(1f);

        } else if (position <= 0) {
            view.setTranslationY(0);
            view.setScaleX(1);
            view.setScaleY(1);

        } else if (position <= 1) {

            // At position 0.5: weight is 0.5, alpha 0.6, scale 0.96, and the page is lifted by
            // half its height.
            float weight = 1 - Math.abs(position);
            view.setAlpha(1-0.8f*position);

            // Scale the page down (between 0.92 and 1)
            view.setPivotX(view.getWidth() * 0.5f);

            view.setTranslationY(view.getHeight() * -position);

            float scale = 0.92f + weight * (1 - 0.92f);
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }

    /**
     * Keeps translationX at zero, so the base class does not cancel the pager's horizontal offset.
     */
    @Override
    protected boolean isTranslationLocked() {
        return true;
    }
}
