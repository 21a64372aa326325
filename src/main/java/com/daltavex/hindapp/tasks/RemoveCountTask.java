/*
 * Sends a delete request for a user's comment count. It reports the status, the user id and the
 * count from the response to an optional StatusCallback. compute runs removeCount, which stores
 * the returned count, and onPostExecute and onCancelled both pass the same three values on.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.network.api.ApiServices;
import com.daltavex.hindapp.data.users.CommentsResponse;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.ui.callbacks.StatusCallback;
import com.crashlytics.android.Crashlytics;

public class RemoveCountTask extends AppAsyncTask {

    public ApiServices apiService;
    private final String userId;
    private final StatusCallback callback;
    /**
     * Holds 0 until a successful response sets it from the body's comment count.
     */
    private int count = 0;

    public RemoveCountTask(
            String userId,
            StatusCallback callback) {
        this.userId = userId;
        this.callback = callback;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    public Boolean removeCount() {
        try {
            retrofit2.Response<CommentsResponse> response = apiService.getPostApi().deleteCommentCount(userId).execute();

            if (response.isSuccessful()){
                // A successful response without a body throws here and is logged, so the status
                // becomes false.
                count = response.body().getCommentCount();
                return true;
            } else {
                // The error code goes to handleHttpError with no callback, then the method falls
                // through to return false.
                AppUtils.handleHttpError(response.code(), null);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            return false;
        }

        return false;
    }

    protected void onRemoveResult(Boolean status) {
        if (callback != null) {
            callback.onStatus(status, userId, count);
        }
    }

    @Override
    public Object compute() {
        return removeCount();
    }

    protected void onRemoveCancelled(Boolean status) {
        if (callback != null) {
            callback.onStatus(status, userId, count);
        }
    }

    @Override
    protected void onCancelled(Object o) {
        onRemoveCancelled((Boolean) o);
    }

    @Override
    protected void onPostExecute(Object o) {
        onRemoveResult((Boolean) o);
    }
}
