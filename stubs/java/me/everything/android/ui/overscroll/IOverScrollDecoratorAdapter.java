package me.everything.android.ui.overscroll;

import android.view.View;

/**
 * Stand-in for overscroll-decor (me.everything:overscroll-decor-android, not served): tells a
 * decorator which view it works on and whether that view is scrolled to either end.
 */
public interface IOverScrollDecoratorAdapter {
    View getView();

    boolean isInAbsoluteStart();

    boolean isInAbsoluteEnd();
}
