package com.daltavex.hindapp.ui.callbacks;

import com.daltavex.hindapp.models.TagModel;

import java.util.List;

public interface ItemsResultListener {
    /**
     * Passes TagModel items with the next page offset and a reloadRequired flag.
     */
    void onItemsResult(boolean success, List<TagModel> items, String offset, boolean reloadRequired);
}
