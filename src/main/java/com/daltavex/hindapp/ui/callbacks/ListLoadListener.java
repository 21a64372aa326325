package com.daltavex.hindapp.ui.callbacks;

import com.daltavex.hindapp.models.Comment;

import java.util.List;

public interface ListLoadListener {
    /**
     * The first argument is a boxed Boolean and may be null.
     */
    void onListLoaded(Boolean displayCards, List<Comment> mPostWarnings, String nextPageToken, boolean mCanPostWarnings, int i);
}
