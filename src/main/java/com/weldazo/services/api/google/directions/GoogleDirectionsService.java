package com.weldazo.services.api.google.directions;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import okhttp3.ResponseBody;

public interface GoogleDirectionsService {

  /**
   * This absolute URL overrides any base URL. A null origin, destination or waypoints value is
   * left out of the query.
   */
  @GET(value = "https://maps.googleapis.com/maps/api/directions/json")
  Call<ResponseBody> getCall(@Query(value = "key") String apiKey,
                             @Query(value = "origin") String origin,
                             @Query(value = "destination") String destination,
                             @Query(value = "waypoints") String waypoints);
}
