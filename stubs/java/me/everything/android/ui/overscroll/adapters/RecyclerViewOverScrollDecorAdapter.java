package me.everything.android.ui.overscroll.adapters;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import me.everything.android.ui.overscroll.IOverScrollDecoratorAdapter;

/**
 * Stand-in for overscroll-decor (me.everything:overscroll-decor-android, not served): adapts a
 * RecyclerView for an over-scroll decorator, along its LinearLayoutManager's orientation.
 */
public class RecyclerViewOverScrollDecorAdapter implements IOverScrollDecoratorAdapter {
    private final RecyclerView recyclerView;

    public RecyclerViewOverScrollDecorAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public View getView() {
        return recyclerView;
    }

    @Override
    public boolean isInAbsoluteStart() {
        return !canScroll(-1);
    }

    @Override
    public boolean isInAbsoluteEnd() {
        return !canScroll(1);
    }

    private boolean canScroll(int direction) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The library picks the axis once in its constructor, also reads a
        // StaggeredGridLayoutManager's orientation and throws for any other layout manager; here,
        // any other layout manager is treated as vertical.
        if (layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            return recyclerView.canScrollHorizontally(direction);
        }
        return recyclerView.canScrollVertically(direction);
    }
}
