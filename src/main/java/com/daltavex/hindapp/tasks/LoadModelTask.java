/*
 * Loads the current KycDocuments from the API and delivers the status and body to an optional
 * ResultCallback. load starts the task, and compute runs loadModel, which keeps the body in
 * result. onPostExecute then passes the status and result on.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.network.api.ApiServices;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.models.KycDocuments;
import com.daltavex.hindapp.ui.callbacks.ResultCallback;
import com.crashlytics.android.Crashlytics;

public class LoadModelTask extends AppAsyncTask {
    ApiServices apiService;
    private KycDocuments result;
    private ResultCallback<KycDocuments> callback;

    public LoadModelTask(ResultCallback<KycDocuments> callback) {
        this.callback = callback;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    /**
     * Runs the request in the background; the callback gets the outcome.
     */
    public void load() {
        start();
    }

    /**
     * Returns true for any successful response, even one whose body is null. Error codes go to
     * handleHttpError and exceptions are logged, which leaves result null and the status false.
     */
    public Boolean loadModel() {
        try {
            retrofit2.Response<KycDocuments> response = apiService.getPostApi().getKycDocuments().execute();

            if (response.isSuccessful()) {
                result = response.body();
                return true;
            } else {
                AppUtils.handleHttpError(response.code(), null);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        return false;
    }

    protected void onLoadResult(Boolean status) {
        if (callback != null) {
            callback.onResult(status, result);
        }
    }

    @Override
    public Object compute() {
        return loadModel();
    }

    @Override
    protected void onPostExecute(Object o) {
        onLoadResult((Boolean) o);
    }

}
