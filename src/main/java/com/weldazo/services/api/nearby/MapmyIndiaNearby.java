/*
 * Runs a keyword search for places near a point and parses the result into NearbyAtlasResponse.
 * The Builder holds the keyword, location, page, sort, radius and bounds; build requires a
 * keyword, and getCall turns these values into query strings the first time a request method runs.
 * The Retrofit service and the Call are created lazily and cached, so cancel, enqueue, execute and
 * isExecuted act on one Call, and cloneCall gives a copy that can run again.
 */
package com.weldazo.services.api.nearby;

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

public class MapmyIndiaNearby extends MapmyIndiaService<NearbyAtlasResponse> {

  protected Builder builder = null;

  private NearbyService service = null;

  private Call<NearbyAtlasResponse> call = null;

  protected MapmyIndiaNearby(Builder builder) {
    this.builder = builder;
  }

  private Call<NearbyAtlasResponse> getCall() {
    if (this.call != null) {
      return this.call;
    }

    // refLocation joins latitude and longitude with a comma using Double's default text, so 28.6
    // and 77.2 give "28.6,77.2". Page and radius become null when 0 or negative, which drops them
    // from the query; a radius of 500 sends "500", and a radius of 0 sends nothing.
    this.call = getService().getCall(builder.getKeyword(),
            builder.getLatitude() + "," + builder.getLongitude(),
            builder.getPage() > 0 ? builder.getPage() + "" : null,
            builder.getSort(),
            builder.getRadius() > 0 ? builder.getRadius() + "" : null,
            builder.getBounds());
    return this.call;
  }

  private NearbyService getService() {
    if (this.service != null) {
      return this.service;
    }

    // Retrofit still needs a valid base URL here, even though the absolute URL in NearbyService
    // overrides it for this request.
    Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
            .baseUrl(builder.getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create());

    if (getCallFactory() != null) {
      retrofitBuilder.callFactory(getCallFactory());
    } else {
      retrofitBuilder.client(getAtlasOkHttpClient());
    }

    Retrofit retrofit = retrofitBuilder.build();

    this.service = retrofit.create(NearbyService.class);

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
    // Runs synchronously, and like enqueueCall it can run the cached Call only once.
    return this.getCall().execute();
  }

  public boolean isExecuted() {
    return this.getCall().isExecuted();
  }

  public static class Builder<T extends Builder> extends MapmyIndiaBuilder {

    private String keyword = null;
    /**
     * These primitive doubles default to 0, so an unset location is sent as "0.0,0.0" rather than
     * being left out.
     */
    private double latitude = 0;
    private double longitude = 0;
    /**
     * A value of 0 means unset for page and radius, and getCall leaves them out in that case.
     */
    private int page = 0;
    private String sort = null;
    private int radius = 0;
    private String bounds = null;

    @Override
    public MapmyIndiaNearby build() throws InvalidApiKeyException {
      validateAccessToken(getRestApiKey());

      // The keyword is the only field build checks, and an empty string passes.
      if (keyword == null) {
        throw new InvalidApiKeyException("You should provide keyword");
      }

      return new MapmyIndiaNearby(this);
    }

    public String getBounds() {
      return bounds;
    }

    public String getKeyword() {
      return keyword;
    }

    public double getLatitude() {
      return latitude;
    }

    public double getLongitude() {
      return longitude;
    }

    public int getPage() {
      return page;
    }

    public int getRadius() {
      return radius;
    }

    public String getSort() {
      return sort;
    }

    @SuppressWarnings(value = "unchecked")
    @Override
    public <T extends MapmyIndiaBuilder> T setBaseUrl(String baseUrl) {
      this.baseUrl = baseUrl;
      return (T) this;
    }

    /**
     * These setters return the raw Builder rather than T, so chaining after them loses a
     * subclass's type.
     */
    public Builder setBounds(String bounds) {
      this.bounds = bounds;
      return this;
    }

    @SuppressWarnings(value = "unchecked")
    @Override
    public <T extends MapmyIndiaBuilder> T setClientAppName(String clientAppName) {
      this.clientAppName = clientAppName;
      return (T) this;
    }

    public Builder setKeyword(String keyword) {
      this.keyword = keyword;
      return this;
    }

    public Builder setLocation(double latitude, double longitude) {
      this.latitude = latitude;
      this.longitude = longitude;
      return this;
    }

    public Builder setPage(int page) {
      this.page = page;
      return this;
    }

    public Builder setRadius(int radius) {
      this.radius = radius;
      return this;
    }

    public Builder setSort(String sort) {
      this.sort = sort;
      return this;
    }
  }

}
