/*
 * Sends a user report to the server in the background and posts the outcome on the EventBus as a
 * VisibilityFlag when the task completes.
 */
package com.daltavex.hindapp.tasks;

import androidx.annotation.WorkerThread;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.network.api.ApiServices;
import com.daltavex.hindapp.data.users.UserReportRequest;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CardModels;
import com.crashlytics.android.Crashlytics;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import javax.inject.Inject;

import retrofit2.Response;

public class ResultEventTask extends AppAsyncTask<Boolean> {

    @Inject
    public ApiServices apiService;

    private UserReportRequest request;

    public ResultEventTask(UserReportRequest request) {
        this.request = request;

        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @WorkerThread
    public Boolean performRequest() {
        try {
            // Blocking Retrofit call on the worker thread. A 2xx reply returns true; any other
            // status code is passed on and gives false.
            Response<Object> response = apiService.getPostApi().reportUser(request).execute();
            if (response.isSuccessful()) {
                return true;
            } else {
                AppUtils.handleDeepLink(response.code(), null);
            }
        } catch (IOException ignored) {
            Crashlytics.logException(ignored);
            return false;
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The flag carries the same true or false that performRequest returned.
        EventBus.getDefault().post(new CardModels.VisibilityFlag(result));
    }

    @Override
    public Boolean compute() {
        return performRequest();
    }
}
