/*
 * Callback that a scroll listener invokes when the list needs its next page.
 */
package com.daltavex.hindapp.ui.customviews;

public interface OnLoadMoreListener {
    void onLoadMore(Object currentPage);
}
