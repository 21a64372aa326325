/*
 * Adds infinite scrolling to RecyclerView: each call builds an EndlessScrollListener for this list
 * and the given callback, registers it as a scroll listener and returns it.
 */
package com.daltavex.hindapp.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class AppRecyclerView extends RecyclerView {
    public AppRecyclerView(Context context) {
        super(context);
    }

    public AppRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call adds one more listener and leaves earlier ones in place, so two calls on one list
     * give two listeners, each reporting to its own callback. The returned object is the
     * registered listener, so callers can keep it and pass it to removeOnScrollListener.
     */
    public EndlessScrollListener addScrollCallback(final OnLoadMoreListener onLoadMoreListener) {
        EndlessScrollListener scrollListener = new EndlessScrollListener(this, onLoadMoreListener);
        addOnScrollListener(scrollListener);
        return scrollListener;
    }

    /**
     * The same under the names some screens use.
     */
    public EndlessScrollListener addLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        return addScrollCallback(onLoadMoreListener);
    }

    public EndlessScrollListener addOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        return addScrollCallback(onLoadMoreListener);
    }
}
