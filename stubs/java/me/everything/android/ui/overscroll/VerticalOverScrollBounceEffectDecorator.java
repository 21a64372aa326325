package me.everything.android.ui.overscroll;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for overscroll-decor (me.everything:overscroll-decor-android, not served): attaches to
 * the adapter's view in place of the platform's over-scroll glow. A drag past either end moves the
 * view by the drag distance divided by the drag ratio (forward ratio at the start, backward ratio
 * at the end); on release the view slides back. The deceleration factor is not modelled.
 */
public class VerticalOverScrollBounceEffectDecorator implements View.OnTouchListener {
    private static final long BOUNCE_BACK_MILLIS = 200;

    private final IOverScrollDecoratorAdapter adapter;
    private final float touchDragRatioFwd;
    private final float touchDragRatioBck;
    private float lastY;
    private float overScroll;

    public VerticalOverScrollBounceEffectDecorator(IOverScrollDecoratorAdapter viewAdapter, float touchDragRatioFwd, float touchDragRatioBck, float decelerateFactor) {
        this.adapter = viewAdapter;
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
                lastY = event.getRawY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getRawY() - lastY;
                lastY = event.getRawY();
                if (overScroll == 0 && !(dy > 0 && adapter.isInAbsoluteStart()) && !(dy < 0 && adapter.isInAbsoluteEnd())) {
                    return false;
                }
                float next = overScroll + dy;
                // Dragging back past the rest position hands the gesture to the view again.
                if (overScroll != 0 && Math.signum(next) != Math.signum(overScroll)) {
                    overScroll = 0;
                    view.setTranslationY(0);
                    return false;
                }
                overScroll = next;
                view.setTranslationY(overScroll / (overScroll > 0 ? touchDragRatioFwd : touchDragRatioBck));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (overScroll == 0) {
                    return false;
                }
                overScroll = 0;
                view.animate().translationY(0).setDuration(BOUNCE_BACK_MILLIS).start();
                return true;
            default:
                return false;
        }
    }
}
