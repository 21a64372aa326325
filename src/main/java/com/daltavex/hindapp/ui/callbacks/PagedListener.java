/*
 * Paging host that loads more items, refreshes, and reports its current item count.
 */
package com.daltavex.hindapp.ui.callbacks;

public interface PagedListener {

    void onLoadMore();

    int getCount();

    void onRefresh();
}
