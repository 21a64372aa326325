package com.weldazo.services.api.geocoding;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The interface Geo coding service.
 */
public interface GeoCodingService {
  /**
   * Gets call.
   *
   * @param address   the address
   * @param itemCount the item count
   * @return the call
   */
  @GET(value = "https://atlas.mapmyindia.com/api/places/geocode")
  Call<GeoCodeResponse> getCall(@Query(value = "address") String address,
                                @Query(value = "itemCount") int itemCount);
}
