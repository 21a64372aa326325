package com.weldazo.services.api.geocoding.legacy;

import com.weldazo.services.api.MapmyIndiaBuilder;
import com.weldazo.services.api.MapmyIndiaService;
import com.weldazo.services.api.PlaceResponse;
import com.weldazo.services.utils.MapmyIndiaUtils;
import com.weldazo.vector.runtime.InvalidApiKeyException;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;

/**
 * Geocodes an address through the legacy geo_code endpoint.
 */
public class MapmyIndiaGeocodingLegacy extends MapmyIndiaService<PlaceResponse> {
  protected Builder builder = null;
  private GeocodingLegacyService service = null;
  private Call<PlaceResponse> call = null;

  /**
   * Instantiates a new Mapmyindia geocoding legacy.
   *
   * @param builder the builder
   */
  protected MapmyIndiaGeocodingLegacy(Builder builder) {
    // Keeps the builder by reference. Setters called after build() but before the first request
    // still change what is sent.
    this.builder = builder;
  }

  /**
   * Created on first use and then reused. Every public call method below works on this one
   * instance, built from the key and address the builder holds at that moment.
   */
  private Call<PlaceResponse> getCall() {
    if (call != null) {
      return call;
    }
    call = getService().getCall(builder.getRestApiKey()
      , builder.getAddress());
    return call;
  }

  /**
   * Built once and cached. Only one transport is passed on: the call factory when it is set,
   * otherwise the OkHttp client.
   */
  private GeocodingLegacyService getService() {
    if (this.service != null) {
      return this.service;
    }
    // The key is placed as a path segment under this base. For example, key "k" gives
    // .../v1/k/geo_code?addr=...
    Retrofit.Builder
      retrofitBuilder =
      new Retrofit.Builder()
        .baseUrl("https://apis.mapmyindia.com/advancedmaps/v1/")
        .addConverterFactory(GsonConverterFactory.create());
    if (getCallFactory() != null) {
      retrofitBuilder.callFactory(getCallFactory());
    } else {
      retrofitBuilder.client(getOkHttpClient());


    }
    this.service = retrofitBuilder.build()
      .create(GeocodingLegacyService.class);
    return service;
  }


  @Override
  public void cancelCall() {
    getCall().cancel();
  }

  @Override
  public Call<PlaceResponse> cloneCall() {
    return getCall().clone();
  }

  @Override
  public void enqueueCall(Callback<PlaceResponse> callback) {
    getCall().enqueue(callback);
  }

  @Override
  public Response<PlaceResponse> executeCall() throws IOException {
    return getCall().execute();
  }

  public boolean isExecuted() {
    return getCall().isExecuted();
  }

  /**
   * The type Builder.
   *
   * @param <T> the type parameter
   */
  public static class Builder<T extends Builder> extends MapmyIndiaBuilder {

    private String address;

    /**
     * Build mapmy india geocoding legacy.
     *
     * @return the mapmy india geocoding legacy
     * @throws InvalidApiKeyException the invalid api key exception
     */
    @Override
    public MapmyIndiaGeocodingLegacy build() throws InvalidApiKeyException {
      // The key is validated first. An empty address is then rejected with the same exception
      // type, before any instance exists.
      validateAccessToken(getRestApiKey());
      if (MapmyIndiaUtils.isEmpty(address)) {
        throw new InvalidApiKeyException("Please pass valid address");
      }
      return new MapmyIndiaGeocodingLegacy(this);
    }

    /**
     * Gets address.
     *
     * @return the address
     */
    public String getAddress() {
      return address;
    }

    /**
     * Sets base url.
     *
     * @param baseUrl the base url
     * @return this builder
     */
    @Override
    public T setBaseUrl(String baseUrl) {
      this.baseUrl = baseUrl;
      return (T) this;
    }

    /**
     * Sets client app name.
     *
     * @param clientAppName the client app name
     * @return this builder
     */
    @Override
    public T setClientAppName(String clientAppName) {
      this.clientAppName = clientAppName;
      return (T) this;
    }

    /**
     * Sets address.
     *
     * @param address the address
     * @return this builder
     */
    public T setAddress(String address) {
      this.address = address;
      return (T) this;
    }
  }
}
