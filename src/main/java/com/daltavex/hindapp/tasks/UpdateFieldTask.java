/*
 * Posts a LocationInfo together with a string value and tells an optional ResultCallback whether
 * the response succeeded, always with a null result object. compute runs updateField, and
 * onPostExecute forwards its Boolean.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.network.api.ApiServices;
import com.daltavex.hindapp.models.LocationInfo;
import com.daltavex.hindapp.ui.callbacks.ResultCallback;
import com.crashlytics.android.Crashlytics;

public class UpdateFieldTask extends AppAsyncTask {
    private final String fieldValue;
    public ApiServices apiService;
    LocationInfo request;
    private final ResultCallback callback;

    public UpdateFieldTask(String value, LocationInfo info, ResultCallback callback) {
        this.request = info;
        this.callback = callback;
        this.fieldValue = value;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    public Boolean updateField() {
        try {
            // The status code gets no handling here: any unsuccessful response, or a logged
            // exception, simply returns false.
            if (apiService.getPostApi().postFieldUpdate(request, fieldValue).execute().isSuccessful()) {
                return true;
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        return false;
    }

    protected void onUpdateResult(Boolean status) {
        if (callback != null) {
            callback.onResult(status, null);
        }
    }

    @Override
    public Object compute() {
        return updateField();
    }

    @Override
    protected void onPostExecute(Object o) {
        onUpdateResult((Boolean) o);
    }
}
