/*
 * Reports TagModel items, whether to append them, and the selected item id.
 */
package com.daltavex.hindapp.ui.callbacks;

import com.daltavex.hindapp.models.TagModel;

import java.util.List;

public interface ListResultListener {
    void onListResult(boolean success, boolean append, List<TagModel> items, String selectedId);
}
