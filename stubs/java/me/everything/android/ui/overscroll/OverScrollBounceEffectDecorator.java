package me.everything.android.ui.overscroll;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for overscroll-decor (me.everything:overscroll-decor-android, not served): attaches to
 * the adapter's view in place of the platform's over-scroll glow. A drag along the axis past either
 * end moves the view by the drag distance divided by the drag ratio (forward ratio at the start,
 * backward ratio at the end); on release the view slides back. The deceleration factor is not
 * modelled.
 */
abstract class OverScrollBounceEffectDecorator implements View.OnTouchListener {
    private static final long BOUNCE_BACK_MILLIS = 200;

    private final IOverScrollDecoratorAdapter adapter;
    private final float touchDragRatioFwd;
    private final float touchDragRatioBck;
    private final boolean horizontal;
    private float lastPosition;
    private float overScroll;

    OverScrollBounceEffectDecorator(IOverScrollDecoratorAdapter viewAdapter, float touchDragRatioFwd, float touchDragRatioBck, boolean horizontal) {
        this.adapter = viewAdapter;
        this.horizontal = horizontal;
        this.touchDragRatioFwd = touchDragRatioFwd;
        this.touchDragRatioBck = touchDragRatioBck;
        View view = viewAdapter.getView();
        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastPosition = raw(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                float delta = raw(event) - lastPosition;
                lastPosition = raw(event);
                if (overScroll == 0 && !(delta > 0 && adapter.isInAbsoluteStart()) && !(delta < 0 && adapter.isInAbsoluteEnd())) {
                    return false;
                }
                float next = overScroll + delta;
                // Dragging back past the rest position hands the gesture to the view again.
                if (overScroll != 0 && Math.signum(next) != Math.signum(overScroll)) {
                    overScroll = 0;
                    translate(view, 0);
                    return false;
                }
                overScroll = next;
                translate(view, overScroll / (overScroll > 0 ? touchDragRatioFwd : touchDragRatioBck));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (overScroll == 0) {
                    return false;
                }
                overScroll = 0;
                if (horizontal) {
                    view.animate().translationX(0).setDuration(BOUNCE_BACK_MILLIS).start();
                } else {
                    view.animate().translationY(0).setDuration(BOUNCE_BACK_MILLIS).start();
                }
                return true;
            default:
                return false;
        }
    }

    private float raw(MotionEvent event) {
        return horizontal ? event.getRawX() : event.getRawY();
    }

    private void translate(View view, float offset) {
        if (horizontal) {
            view.setTranslationX(offset);
        } else {
            view.setTranslationY(offset);
        }
    }
}
