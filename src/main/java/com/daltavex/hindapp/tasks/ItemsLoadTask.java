/*
 * Loads one page of users for a feed key and reports it to a FeedLoadListener. loadItems requests
 * the page from the given cursor, sorts the users by ascending rank and keeps the new cursor and
 * two flags in fields. onPostExecute then passes compute's Boolean result and those fields to the
 * listener.
 */
package com.daltavex.hindapp.tasks;

import android.text.TextUtils;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.data.users.UserItem;
import com.daltavex.hindapp.data.users.UserListResponse;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.network.api.ApiServices;
import com.daltavex.hindapp.ui.callbacks.FeedLoadListener;
import com.crashlytics.android.Crashlytics;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ItemsLoadTask extends AppAsyncTask {

    ApiServices service;
    private FeedLoadListener listener;
    private String feedKey;
    private List<UserItem> items;
    private String cursor;
    private boolean hasMore;
    private boolean reloadRequired;

    public ItemsLoadTask(String feedKey, String cursor, FeedLoadListener listener) {
        this.feedKey = feedKey;
        this.listener = listener;
        this.cursor = cursor;
        this.reloadRequired = false;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    public Boolean loadItems() {

        try {
            // An empty feed key skips the request; the listener then gets false with null items
            // and the original cursor.
            if (!TextUtils.isEmpty(feedKey)) {
                String deviceId = AppUtils.getAndroidId(MainApplication.getPrefs().getUserToken());

                retrofit2.Response<UserListResponse> response = service.getFeedApi().getFeedUsers(deviceId, feedKey, cursor).execute();
                if (response.isSuccessful()&& response.body() != null) {

                    items = response.body().getUserList();
                    if (!AppUtils.isEmptyCollection(items)) {
                        // Sorts the response's own list in place by numeric rank, smallest first:
                        // ranks 5, 2, 9 become 2, 5, 9.
                        Collections.sort(items, new Comparator() {
                            public int compareRank(UserItem c1, UserItem c2) {
                                return Integer.valueOf(c1.getRank()).compareTo(Integer.valueOf(c2.getRank()));
                            }

                            @Override
                            public int compare(Object firstObject, Object secondObject) {
                                return compareRank((UserItem) firstObject, (UserItem) secondObject);
                            }
                        });
                    }
                    cursor = response.body().getOffset();
                    // hasMore takes the response's reload-required flag and reloadRequired takes
                    // its show-loader flag.
                    hasMore = response.body().isReloadRequired();
                    reloadRequired = response.body().isShowLoader();

                    return true;
                } else {
                    // An error status goes to the shared HTTP error handler, and the method falls
                    // through to false.
                    AppUtils.handleHttpError(response.code(), null);
                }
            }
        } catch (Exception e) {
            // A thrown exception is only logged; the result is false.
            Crashlytics.logException(e);
        }
        return false;
    }

    protected void deliverResult(Boolean data) {
        // With no listener the result is dropped.
        if (listener != null) {
            listener.onFeedLoaded(data, hasMore, items, cursor, reloadRequired);
        }
    }

    @Override
    public Object compute() {
        return loadItems();
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((Boolean)result);
    }
}
