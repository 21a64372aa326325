/*
 * Fetches a payment link from the post API and reports the outcome to a UserResponseListener.
 * fetchStatus records success and the response body in fields, and onPostExecute passes them on.
 * Cancellation calls nothing, so the listener hears only about finished runs.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.data.users.PaymentLinkResponse;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.network.api.ApiServices;
import com.daltavex.hindapp.ui.callbacks.UserResponseListener;
import com.crashlytics.android.Crashlytics;

public class StatusFetchTask extends AppAsyncTask {

    public ApiServices service;
    private UserResponseListener listener;
    private boolean succeeded;
    private PaymentLinkResponse result;

    public StatusFetchTask(UserResponseListener userLoadListener) {
        this.listener = userLoadListener;
        succeeded = false;
        result = null;

        MainApplication.getInstance().getAppComponent().inject(this);
    }

    public Void fetchStatus() {
        try {
            retrofit2.Response<PaymentLinkResponse> response = service.getPostApi().getPaymentLink().execute();
            if (response.isSuccessful()) {
                // Any successful status counts as success, even with no body, in which case result
                // stays null.
                succeeded = true;
                if (response.body() != null) {
                    result = response.body();
                }
            } else {
                // Error statuses go to the shared HTTP error handler, and succeeded stays false.
                AppUtils.handleHttpError(response.code(), null);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return null;
    }
    
    /**
     * The Void argument is ignored; the outcome comes from the fields.
     */
    protected void deliverResult(Void data) {
        if (listener != null) {
            listener.onUserResponse(succeeded, result);
        }
    }

    @Override
    public Object compute() {
        return fetchStatus();
    }

    /**
     * Left empty, so a cancelled run never reaches the listener.
     */
    protected void deliverCancelled(Void cancelled) {
    }

    @Override
    protected void onCancelled(Object result) {
        deliverCancelled((Void)result);
    }

    @Override
    protected void onPreExecute() {
    
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((Void)result);
    }
}
