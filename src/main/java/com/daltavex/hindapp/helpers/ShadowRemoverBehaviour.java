/*
 * Shows the app bar's shadow only while the CoordinatorLayout's first child is scrolled away from
 * its top. onNestedPreScroll records the scroll direction and restores the bounds outline on an
 * upward drag while that child still has scroll offset. onNestedScroll removes the outline when
 * the child is at its top or has unconsumed upward scroll, unless the last direction was down. The
 * direction and outline flag carry state between the two callbacks, and outline changes happen
 * only on Lollipop and above.
 */
package com.daltavex.hindapp.helpers;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class ShadowRemoverBehaviour extends AppBarLayout.Behavior {

    /**
     * 1 after a downward drag, -1 after an upward drag while the child still has scroll offset, 0
     * at first.
     */
    private int scrollDirection;
    boolean outlineRemoved;
    Rect scrollBounds = new Rect();

    public ShadowRemoverBehaviour() {
        super();
    }

    public ShadowRemoverBehaviour(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A behavior inflated from XML starts as if the outline were already removed. The
        // no-argument constructor leaves the flag false.
        outlineRemoved = true;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, abl, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);

        //Remove shadow if nested child is scrolled to top or nested child is scrolling upwards
        if ((coordinatorLayout.getChildAt(0).getScrollY() == 0 || dyUnconsumed < 0) && scrollDirection != 1 && !outlineRemoved) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                abl.setOutlineProvider(null);
                outlineRemoved = true;
            }
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed, type);

        // Once the direction is 1, it changes only on an upward drag while the child's scrollY is
        // above 0.
        if (dy > 0 && scrollDirection != 1) {
            //Scrolling down
            scrollDirection = 1;
        } else if (dy < 0 && scrollDirection != -1) {
            //Scrolling up
            if(//If the nested child can be scrolled up
                    coordinatorLayout.getChildAt(0).getScrollY() > 0) {
                scrollDirection = -1;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    outlineRemoved = false;
                    abl.setOutlineProvider(ViewOutlineProvider.BOUNDS);
                }
            }

        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }
}
