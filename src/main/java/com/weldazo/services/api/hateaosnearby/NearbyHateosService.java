/*
 * Retrofit interface that fetches NearbyAtlasResponse from whatever full URL is passed as @Url.
 */
package com.weldazo.services.api.hateaosnearby;

import com.weldazo.services.api.nearby.model.NearbyAtlasResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface NearbyHateosService {

  @GET
  Call<NearbyAtlasResponse> getCall(@Url String url);
}
