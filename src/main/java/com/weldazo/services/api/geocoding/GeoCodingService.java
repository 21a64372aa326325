package com.weldazo.services.api.geocoding;

import f.Call;
import f.b.GET;
import f.b.Query;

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
  @GET(a = "https://atlas.mapmyindia.com/api/places/geocode")
  Call<GeoCodeResponse> getCall(@Query(a = "address") String address,
                                @Query(a = "itemCount") int itemCount);
}
