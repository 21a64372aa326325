/*
 * Loads one page of ranked users from a cursor and returns the list, a new cursor and a flag
 * through a FeedLoadListener. loadRankedList writes rankedItems, cursor and hasMore on success,
 * and onLoadRankedResult reads those fields. On failure the listener therefore gets a null list,
 * the original cursor and false. Nothing is requested while UserDataHelper has no user id.
 */
package com.daltavex.hindapp.tasks;

import android.text.TextUtils;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.network.api.ApiServices;
import com.daltavex.hindapp.data.users.UserItem;
import com.daltavex.hindapp.data.users.UserListResponse;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.UserDataHelper;
import com.daltavex.hindapp.ui.callbacks.FeedLoadListener;
import com.crashlytics.android.Crashlytics;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LoadRankedListTask extends AppAsyncTask {
    ApiServices apiService;
    private List<UserItem> rankedItems;
    private FeedLoadListener callback;
    private String cursor;
    private boolean hasMore;

    public LoadRankedListTask(String cursor, FeedLoadListener listener) {
        this.callback = listener;
        this.cursor = cursor;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    public Boolean loadRankedList() {
        try {
            if (!TextUtils.isEmpty(UserDataHelper.getUserId())) {
                retrofit2.Response<UserListResponse> response = apiService.getPostApi().loadRankedList(cursor).execute();
                if (response.isSuccessful() && response.body() != null) {
                    rankedItems = response.body().getUserList();

                    if (!AppUtils.isEmptyCollection(rankedItems)) {
                        // The parameter names are swapped, but the result is plain ascending order
                        // of getRank: ranks 3, 1, 2 sort to 1, 2, 3.
                        Collections.sort(rankedItems, new Comparator<UserItem>() {
                            @Override
                            public int compare(UserItem rhs, UserItem lhs) {
                                return Integer.valueOf(rhs.getRank()).compareTo(lhs.getRank());
                            }
                        });
                    }

                    cursor = response.body().getOffset();

                    // Taken from isReloadRequired and passed as the listener's second argument.
                    hasMore = response.body().isReloadRequired();

                    return true;
                }
                // Reached for an error status and also for a successful response whose body is
                // null.
                AppUtils.handleHttpError(response.code(), null);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        return false;
    }

    protected void onLoadRankedResult(Boolean status) {
        if (callback != null) {
            callback.onFeedLoaded(status, hasMore, rankedItems, cursor, false);
        }
    }

    @Override
    public Object compute() {
        return loadRankedList();
    }

    @Override
    protected void onPostExecute(Object o) {
        onLoadRankedResult((Boolean) o);
    }

}
