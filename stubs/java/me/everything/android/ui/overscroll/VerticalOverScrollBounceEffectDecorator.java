package me.everything.android.ui.overscroll;

/**
 * Stand-in for overscroll-decor (me.everything:overscroll-decor-android, not served): the bounce
 * effect along the vertical axis.
 */
public class VerticalOverScrollBounceEffectDecorator extends OverScrollBounceEffectDecorator {
    public VerticalOverScrollBounceEffectDecorator(IOverScrollDecoratorAdapter viewAdapter, float touchDragRatioFwd, float touchDragRatioBck, float decelerateFactor) {
        super(viewAdapter, touchDragRatioFwd, touchDragRatioBck, false);
    }
}
