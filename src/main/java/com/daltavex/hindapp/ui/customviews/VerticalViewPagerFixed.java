package com.daltavex.hindapp.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that pages up and down. Touch coordinates are swapped before ViewPager sees them, so a
 * vertical swipe drives its horizontal paging, and the page transformer moves every page from its
 * horizontal slot to the matching vertical one.
 *
 * "Fixed": ViewPager's touch handling can throw IllegalArgumentException (pointer index out of
 * range) on some multi-touch sequences; such an event is dropped instead of crashing.
 */
public class VerticalViewPagerFixed extends ViewPager {

    public VerticalViewPagerFixed(Context context) {
        super(context);
        init();
    }

    public VerticalViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setPageTransformer(true, new VerticalPageTransformer());
        // The horizontal edge glow would show at the sides.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Maps y to x and x to y, each scaled to the other axis. Applying it twice restores the event.
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            float newX = (ev.getY() / height) * width;
            float newY = (ev.getX() / width) * height;
            ev.setLocation(newX, newY);
        }
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
            // Children get the event with its own coordinates back.
            swapXY(ev);
            return intercepted;
        } catch (IllegalArgumentException e) {
            swapXY(ev);
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(swapXY(ev));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Cancels the horizontal offset ViewPager gives a page and moves it vertically instead: a page
     * at position 1 sits one height below, at -1 one height above.
     */
    private static class VerticalPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            if (position < -1 || position > 1) {
                page.setAlpha(0);
            } else {
                page.setAlpha(1);
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getHeight() * position);
            }
        }
    }
}
