/*
 * Sends a comment report to the server in the background and hands the outcome back on the main
 * thread. The constructor pulls the API service from the application component, start() from the
 * base class runs performRequest on the network pool, and onPostExecute then notifies the listener
 * or, when there is none, closes a dialog on the given activity.
 */
package com.daltavex.hindapp.tasks;

import android.app.Activity;

import androidx.annotation.WorkerThread;
import androidx.appcompat.app.AppCompatActivity;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.network.api.ApiServices;
import com.daltavex.hindapp.data.users.CommentReportRequest;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.ui.callbacks.ResponseListener;
import com.crashlytics.android.Crashlytics;

import javax.inject.Inject;

import retrofit2.Response;

public class ActivityRequestTask extends AppAsyncTask<Boolean> {

    @Inject
    public ApiServices apiService;

    private CommentReportRequest request;
    private ResponseListener listener;
    private Activity activity;

    public ActivityRequestTask(CommentReportRequest request, ResponseListener listener, Activity activity) {
        this.request = request;
        this.listener = listener;
        this.activity = activity;
        // Must run before performRequest, because apiService is set only by this injection or by
        // the matching injector class.
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @WorkerThread
    public Boolean performRequest() {
        try {
            Response<Object> response = apiService.getPostApi().reportComment(request).execute();
            if (response.isSuccessful()) {
                return true;
            } else {
                // A non-2xx reply passes its status code on and falls through to return false.
                AppUtils.handleDeepLink(response.code(), null);
            }
        } catch (Exception ignored) {
            Crashlytics.logException(ignored);
            return false;
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // With a listener the dialog is left alone. Without one, only an AppCompatActivity can
        // have its dialog dismissed, and any other activity is ignored.
        if (listener != null) {
            listener.onResponse(result, request.getReportedCommentId());
        } else {
            if (activity instanceof AppCompatActivity) {
                UiHelper.dismissTaggedDialog((AppCompatActivity) activity);
            }
        }
    }

    @Override
    public Boolean compute() {
        return performRequest();
    }
}
