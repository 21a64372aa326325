/*
 * Looks up location suggestions for a query, sending the saved city, state, latitude and longitude
 * with it, and reports the outcome and the response to a ResultCallback.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.models.SuggestionResponse;
import com.daltavex.hindapp.network.api.ApiServices;
import com.daltavex.hindapp.ui.callbacks.ResultCallback;
import com.crashlytics.android.Crashlytics;

public class LocationSearchTask extends AppAsyncTask {
    String query;
    private ResultCallback<SuggestionResponse> callback;
    private SuggestionResponse result;
    ApiServices apiService;

    public LocationSearchTask(String query, ResultCallback<SuggestionResponse> callback) {
        this.query = query;
        this.callback = callback;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    public Boolean fetchLocations() {
        // Built from saved prefs: city and state joined by a space; below, latitude and longitude
        // are joined by a comma.
        String location = MainApplication.getPrefs().getCityName() + " " + MainApplication.getPrefs().getStateName();
        try {
            String latLong = MainApplication.getPrefs().getLatitude() + "," + MainApplication.getPrefs().getLongitude();
            retrofit2.Response<SuggestionResponse> response = apiService.getPlacesApi().getLocationSuggestions(query, location, latLong, "").execute();
            // Success needs a successful response, a body and a non-null suggestion list; any
            // other case, or an exception, returns false and leaves result null.
            if (response.isSuccessful() &&  response.body() != null && response.body().getSuggestedLocations()!= null) {
                SuggestionResponse feedResponse = response.body();
                this.result = feedResponse;
                return true;
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return false;
    }

    /**
     * <p>Delivers the results to the registered listener.</p>
     *
     * @param result The result of the load operation.
     */
    protected void deliverResult(Boolean result) {
        if (callback != null) {
            callback.onResult(result, this.result);
        }
    }

    @Override
    public Object compute() {
        return fetchLocations();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // A cancelled search reports false with no result, whatever fetchLocations found.
        if (callback != null) {
            callback.onResult(false, null);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((Boolean) result);
    }
}
