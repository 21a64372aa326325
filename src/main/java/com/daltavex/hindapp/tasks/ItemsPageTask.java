/*
 * Fetches one page of tag items for an id and cursor, then reports success, the has-more flag, the
 * items and the next cursor to a ListResultListener. compute() returns fetchItems()'s Boolean,
 * which onPostExecute() passes to notifyResult(), and the listener reads the fields fetchItems()
 * set.
 */
package com.daltavex.hindapp.tasks;

import android.text.TextUtils;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.models.TagModel;
import com.daltavex.hindapp.network.api.ApiServices;
import com.daltavex.hindapp.data.users.TagListResponse;
import com.daltavex.hindapp.ui.callbacks.ListResultListener;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public class ItemsPageTask extends AppAsyncTask {

    ApiServices api;
    private List<TagModel> items;
    private ListResultListener listener;
    private String id;
    private String cursor;
    private boolean hasMore;

    public ItemsPageTask(String id, String cursor, ListResultListener listener) {
        this.listener = listener;
        this.cursor = cursor;
        this.id = id;

        MainApplication.getInstance().getAppComponent().inject(this);
    }

    protected void notifyResult(Boolean success) {
        if (listener != null) {
            listener.onListResult(success, hasMore, items, cursor);
        }
    }

    public Boolean fetchItems() {
        try {
            // With an empty id no request is made, so the listener gets false, hasMore false, null
            // items and the cursor the task was built with.
            if (!TextUtils.isEmpty(id)) {
                Response<TagListResponse> response = api.getPostApi().getItemsPage(id, cursor).execute();
                if (response.isSuccessful() && response.body() != null) {
                    items = response.body().getTagList();
                    // The cursor is replaced by the server's offset, so the listener receives the
                    // position to request next.
                    cursor = response.body().getOffset();
                    hasMore = response.body().isReloadRequired();
                    return true;
                } else {
                    // A failed status or a missing body is handed to AppUtils.handleApiError with
                    // the HTTP code, and the method returns false.
                    AppUtils.handleApiError(response.code(), null);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public Object compute() {
        return fetchItems();
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyResult((Boolean) result);
    }
}
