/*
 * Delivers a page of Comment entries with the offset, a more flag and the total count. Success is
 * boxed, so it may be null.
 */
package com.daltavex.hindapp.ui.callbacks;

import com.daltavex.hindapp.models.Comment;

import java.util.List;

public interface ListLoadListener {
    void onListLoaded(Boolean success, List<Comment> comments, String offset, boolean hasMore, int totalCount);
}
