package com.weldazo.services.api.geocoding.legacy;

import com.weldazo.services.api.PlaceResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The interface Geocoding legacy service.
 */
public interface GeocodingLegacyService {
  /**
   * Gets call.
   *
   * @param restAPIKey the rest api key
   * @param address    the address
   * @return the call
   */
  @GET(value = "{restAPIKey}/geo_code")
  Call<PlaceResponse> getCall(@Path(value = "restAPIKey") String restAPIKey,
                              @Query(value = "addr") String address);
}
