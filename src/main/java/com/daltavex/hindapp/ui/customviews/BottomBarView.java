/*
 * Hosts one bottom-bar child, either an ad or a COVID tracker, chosen by the card's bottom-bar
 * type. It forwards lifecycle calls to that child. bindCard builds and binds the child, then swaps
 * it in. refresh, pause and release reach whichever child fields are still set, and release clears
 * those fields.
 */
package com.daltavex.hindapp.ui.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.daltavex.hindapp.models.GenericCard;

public class BottomBarView extends FrameLayout {

    private CovidTrackerView covidView;
    private CustomAdView adView;

    public BottomBarView(Context context) {
        super(context);
        init();
    }

    public BottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottomBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BottomBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void setupHook() {
    }

    public void init() {
        setupHook();
    }

    public void bindCard(Context context, GenericCard card, int position, View view, Bundle savedInstanceState) {
        // The type match ignores case, so "ad" and "Ad" both pick the ad view; a null card or any
        // other type leaves the current child and both fields unchanged.
        if (card != null && "AD".equalsIgnoreCase(card.getBottomBarType())) {
            adView = new CustomAdView(context);
            adView.bindCard(context, card, position, view, savedInstanceState);
            // Old children are removed only after the new view has been bound, so the previous
            // content stays attached while the replacement binds.
            removeAllViews();
            addView(adView);
        } else if (card != null && "COVID".equalsIgnoreCase(card.getBottomBarType())) {
            covidView = new CovidTrackerView(context);
            covidView.bind(context, card, position, view, savedInstanceState);
            covidView.getLayoutParams();
            removeAllViews();
            addView(covidView);
        }
    }

    public void refresh() {
        if (adView != null) {
            adView.onResume();
        }

        if (covidView != null) {
            covidView.refresh();
        }
    }

    public void pause() {
        if (adView != null) {
            adView.onPause();
        }

        if (covidView != null) {
            covidView.onPause();
        }
    }

    /**
     * After release both fields are null, so refresh and pause do nothing until bindCard runs
     * again; the child views themselves stay attached to this layout.
     */
    public void release() {
        if (adView != null) {
            adView.onDestroy();
            adView = null;
        }

        if (covidView != null) {
            covidView.unregister();
            covidView = null;
        }
    }
}
