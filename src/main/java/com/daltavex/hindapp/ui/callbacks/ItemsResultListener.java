package com.daltavex.hindapp.ui.callbacks;

import com.daltavex.hindapp.models.TagModel;

import java.util.List;

public interface ItemsResultListener {
    /**
     * Passes TagModel items with a genre string and a hasMore flag.
     */
    void onItemsResult(boolean success, List<TagModel> items, String genre, boolean hasMore);
}
