package me.everything.android.ui.overscroll;

/**
 * Stand-in for overscroll-decor (me.everything:overscroll-decor-android, not served): the bounce
 * effect along the horizontal axis.
 */
public class HorizontalOverScrollBounceEffectDecorator extends OverScrollBounceEffectDecorator {
    public HorizontalOverScrollBounceEffectDecorator(IOverScrollDecoratorAdapter viewAdapter, float touchDragRatioFwd, float touchDragRatioBck, float decelerateFactor) {
        super(viewAdapter, touchDragRatioFwd, touchDragRatioBck, true);
    }
}
