/*
 * Declares a Retrofit endpoint that requests the place details for an eLoc, with the REST API key
 * placed in the URL path.
 */
package com.weldazo.services.api.eloc;

import com.weldazo.services.api.PlaceResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ELocService {

    @GET(value = "{restAPIKey}/place_detail")
    Call<PlaceResponse> getCall(@Path(value = "restAPIKey") String restAPIKey,
                                @Query(value = "place_id") String eLoc);
}
