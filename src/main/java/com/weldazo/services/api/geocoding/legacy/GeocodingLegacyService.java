package com.weldazo.services.api.geocoding.legacy;

import com.weldazo.services.api.PlaceResponse;

import f.Call;
import f.b.GET;
import f.b.Path;
import f.b.Query;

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
  @GET(a = "{restAPIKey}/geo_code")
  Call<PlaceResponse> getCall(@Path(a = "restAPIKey") String restAPIKey,
                              @Query(a = "addr") String address);
}
