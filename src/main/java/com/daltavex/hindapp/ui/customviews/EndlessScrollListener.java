/*
 * Watches a RecyclerView that uses a LinearLayoutManager and asks its OnLoadMoreListener for more
 * items once scrolling reaches the end of the list. The public loading flag starts true and is
 * only ever set true here. The owner must therefore set it to false before the first request, and
 * again after each page arrives.
 */
package com.daltavex.hindapp.ui.customviews;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private final RecyclerView recyclerView;
    private final OnLoadMoreListener callback;
    private int visibleCount;
    private int totalCount;
    private int firstVisible;
    public boolean loading = true;

    public EndlessScrollListener(RecyclerView recyclerView, OnLoadMoreListener callback) {
        this.recyclerView = recyclerView;
        this.callback = callback;
    }

    /**
     * The cast throws when the layout manager is some other type. Example: with 50 items, 6 on
     * screen and the first visible at 44, the test 50 - 6 <= 44 holds, so one request goes out and
     * loading blocks further requests until it is reset.
     */
    protected void checkLoadMore() {
        LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
        visibleCount = layoutManager.getChildCount();
        totalCount = layoutManager.getItemCount();
        firstVisible = layoutManager.findFirstVisibleItemPosition();

        // request the next page once the last item has come into view
        if (!loading && totalCount - visibleCount <= firstVisible) {
            loading = true;
            // This caller always passes null as the page argument.
            callback.onLoadMore(null);
        }
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        checkLoadMore();
    }
}
