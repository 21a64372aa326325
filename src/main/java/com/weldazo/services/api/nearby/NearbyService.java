/*
 * Retrofit interface for the Atlas nearby-places search at a fixed absolute URL, mapping each
 * argument to the query parameter named in its annotation; Retrofit omits any argument passed as
 * null, which is how unset page, radius, sort or bounds are dropped.
 */
package com.weldazo.services.api.nearby;

import com.weldazo.services.api.nearby.model.NearbyAtlasResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NearbyService {

  @GET(value = "https://atlas.mapmyindia.com/api/places/nearby/json")
  Call<NearbyAtlasResponse> getCall(@Query(value = "keywords") String keywords,
                                    @Query(value = "refLocation") String refLocation,
                                    @Query(value = "page") String page,
                                    @Query(value = "sort") String sort,
                                    @Query(value = "radius") String radius,
                                    @Query(value = "bounds") String bounds);
}
