/*
 * Fetches the comment count for a user id and hands the status, the id and the count to an
 * optional StatusCallback. compute calls fetchCount, which stores the count in a field. Both
 * onPostExecute and onCancelled forward to the callback in the same way.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.network.api.ApiServices;
import com.daltavex.hindapp.data.users.CommentsResponse;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.ui.callbacks.StatusCallback;
import com.crashlytics.android.Crashlytics;

public class LoadCountTask extends AppAsyncTask {

    public ApiServices apiService;
    private final String userId;
    private final StatusCallback callback;
    /**
     * Stays 0 until a successful response sets it, so a failed fetch reports 0.
     */
    private int count = 0;

    public LoadCountTask(
            String userId,
            StatusCallback callback) {
        this.userId = userId;
        this.callback = callback;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    public Boolean fetchCount() {
        try {
            retrofit2.Response<CommentsResponse> response = apiService.getPostApi().getCommentCount(userId).execute();

            if (response.isSuccessful()){
                // A successful response with no body throws here; the catch logs it and returns
                // false.
                count = response.body().getCommentCount();
                return true;
            } else {
                AppUtils.handleHttpError(response.code(), null);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            return false;
        }

        return false;
    }

    protected void onFetchResult(Boolean status) {
        if (callback != null) {
            callback.onStatus(status, userId, count);
        }
    }

    @Override
    public Object compute() {
        return fetchCount();
    }

    protected void onFetchCancelled(Boolean status) {
        if (callback != null) {
            callback.onStatus(status, userId, count);
        }
    }

    @Override
    protected void onCancelled(Object o) {
        onFetchCancelled((Boolean) o);
    }

    @Override
    protected void onPostExecute(Object o) {
        onFetchResult((Boolean) o);
    }
}
