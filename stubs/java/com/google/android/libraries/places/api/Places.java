package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

/**
 * Stand-in for the Places SDK 2.x (com.google.android.libraries.places:places, not served in 2.x):
 * the entry point. Its clients answer from the small list of Indian places in PlaceTable instead of
 * Google's servers.
 */
public final class Places {
    private static boolean initialized;

    private Places() {
    }

    public static synchronized void initialize(Context context, String key) {
        initialized = true;
    }

    /**
     * Throws IllegalStateException when initialize has not been called.
     */
    public static synchronized PlacesClient createClient(Context context) {
        if (!initialized) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        return new TableClient();
    }

    private static class TableClient implements PlacesClient {

        @Override
        public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
            return Tasks.forResult(FindAutocompletePredictionsResponse.newInstance(
                    PlaceTable.predict(request.getQuery(), request.getCountry(), request.getLocationBias())));
        }

        /**
         * An unknown place id fails with an ApiException, as the service does.
         */
        @Override
        public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
            PlaceTable.Entry entry = PlaceTable.find(request.getPlaceId());
            if (entry == null) {
                return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR, "NOT_FOUND: " + request.getPlaceId())));
            }
            return Tasks.forResult(FetchPlaceResponse.newInstance(entry.toPlace(request.getPlaceFields())));
        }
    }
}
