/*
 * Fetches the location list for a target key and reports it to an ItemsListener. fetchList stores
 * the list and returns true on a successful response that has a body. The listener gets that flag
 * and the list both after a normal finish and after cancellation, with a null flag read as false.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.data.users.LocationItem;
import com.daltavex.hindapp.data.users.StatesResponse;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.network.api.ApiServices;
import com.daltavex.hindapp.ui.callbacks.ItemsListener;
import com.crashlytics.android.Crashlytics;

import java.util.List;

public class ListFetchTask extends AppAsyncTask {

    ApiServices service;
    private ItemsListener listener;
    private List<LocationItem> items;
    private String targetKey;

    public ListFetchTask(ItemsListener listener, String targetKey) {
        this.listener = listener;
        this.targetKey = targetKey;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    public Boolean fetchList() {
        // Stays false on an error status, a missing body or an exception; no HTTP error handler is
        // called here.
        Boolean re = false;
        try {

            String deviceId = AppUtils.getAndroidId(MainApplication.getPrefs().getUserToken());

            retrofit2.Response<StatesResponse> response = service.getFeedApi().getStates(deviceId, targetKey).execute();
            if (response.isSuccessful()&& response.body() != null) {
                items = response.body().getStates();
                re = true;
            }
        } catch (Exception e) {
            Crashlytics.logException(e);

        }
        return re;
    }

    protected void deliverResult(Boolean data) {
        if (listener != null) {
            listener.onItemsLoaded(data == null ? false : data, items);
        }
    }

    @Override
    public Object compute() {
        return fetchList();
    }

    /**
     * Cancellation reports through the same listener method as a finished run, with the same
     * arguments, so the listener cannot tell the two apart by the call.
     */
    protected void deliverCancelled(Boolean cancelled) {
        if (listener != null) {
            listener.onItemsLoaded(cancelled == null ? false : cancelled, items);
        }
    }

    @Override
    protected void onCancelled(Object result) {
        deliverCancelled((Boolean)result);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((Boolean)result);
    }
}
