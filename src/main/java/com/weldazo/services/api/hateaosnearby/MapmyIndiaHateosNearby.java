/*
 * Fetches nearby-places data from a complete URL and parses it into NearbyAtlasResponse. The
 * Builder's base URL is used twice: as the Retrofit base URL and as the request's @Url, so
 * Retrofit adds no path or query of its own. The service and the Call are created lazily and
 * cached, and every call method acts on that one Call, with cloneCall giving a copy that can run
 * again.
 */
package com.weldazo.services.api.hateaosnearby;

import com.weldazo.vector.runtime.InvalidApiKeyException;
import com.weldazo.services.api.MapmyIndiaBuilder;
import com.weldazo.services.api.MapmyIndiaService;
import com.weldazo.services.api.nearby.model.NearbyAtlasResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;

public class MapmyIndiaHateosNearby extends MapmyIndiaService<NearbyAtlasResponse> {

  protected Builder builder = null;

  private NearbyHateosService service = null;

  private Call<NearbyAtlasResponse> call = null;

  protected MapmyIndiaHateosNearby(Builder builder) {
    this.builder = builder;
  }

  private Call<NearbyAtlasResponse> getCall() {
    if (this.call != null) {
      return this.call;
    }

    // The same base URL goes in as @Url, so the request targets exactly that address.
    this.call = getService().getCall(builder.getBaseUrl());
    return this.call;
  }

  private NearbyHateosService getService() {
    if (this.service != null) {
      return this.service;
    }

    Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
            .baseUrl(builder.getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create());

    if (getCallFactory() != null) {
      retrofitBuilder.callFactory(getCallFactory());
    } else {
      // With no call factory supplied, this uses the Atlas OkHttp client from the base class,
      // unlike the directions class, which uses getOkHttpClient.
      retrofitBuilder.client(getAtlasOkHttpClient());
    }

    Retrofit retrofit = retrofitBuilder.build();

    this.service = retrofit.create(NearbyHateosService.class);

    return this.service;
  }

  @Override
  public void cancelCall() {
    this.getCall().cancel();
  }

  @Override
  public Call<NearbyAtlasResponse> cloneCall() {
    return getCall().clone();
  }

  @Override
  public void enqueueCall(Callback<NearbyAtlasResponse> callback) {
    this.getCall().enqueue(callback);
  }

  @Override
  public Response<NearbyAtlasResponse> executeCall() throws IOException {
    return this.getCall().execute();
  }

  public boolean isExecuted() {
    return this.getCall().isExecuted();
  }

  public static class Builder<T extends Builder> extends MapmyIndiaBuilder {

    @Override
    public MapmyIndiaHateosNearby build() throws InvalidApiKeyException {
      validateAccessToken(getRestApiKey());
      // The URL is the only input to the request, so a missing one is rejected before any Retrofit
      // setup.
      if (baseUrl == null) {
        throw new InvalidApiKeyException("Please provide valid url");
      }
      return new MapmyIndiaHateosNearby(this);
    }

    /**
     * The caller's target type decides T and the cast is unchecked, so assigning the result to an
     * unrelated builder type fails only at run time.
     */
    @SuppressWarnings(value = "unchecked")
    @Override
    public <T extends MapmyIndiaBuilder> T setBaseUrl(String baseUrl) {
      this.baseUrl = baseUrl;
      return (T) this;
    }

    @SuppressWarnings(value = "unchecked")
    @Override
    public <T extends MapmyIndiaBuilder> T setClientAppName(String clientAppName) {
      this.clientAppName = clientAppName;
      return (T) this;
    }
  }

}
