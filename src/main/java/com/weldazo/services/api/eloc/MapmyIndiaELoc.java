/*
 * Builds and runs one Retrofit request for the place details of an eLoc. The Builder validates the
 * REST API key and the eLoc before it creates the service object. The Retrofit service and its
 * call are each created lazily on first use and then cached. Cancel, clone, enqueue, execute and
 * isExecuted therefore all act on the same call. A Retrofit call runs once, so a repeated request
 * needs cloneCall.
 */
package com.weldazo.services.api.eloc;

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
 * Fetches the place details for an eLoc.
 */
public class MapmyIndiaELoc extends MapmyIndiaService<PlaceResponse> {

  protected Builder builder = null;
  private ELocService service = null;
  private Call<PlaceResponse> call = null;

  protected MapmyIndiaELoc(Builder builder) {
    this.builder = builder;
  }

  private Call<PlaceResponse> getCall() {
    if (call != null) {
      return call;
    }
    // The key and eLoc are read from the builder only here, on first use, so builder changes made
    // after that do not reach this call.
    call = getService().getCall(builder.getRestApiKey(), builder.getELoc());
    return call;
  }

  private ELocService getService() {
    if (this.service != null) {
      return this.service;
    }
    // The Gson converter maps the JSON body onto PlaceResponse.
    Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
      .baseUrl("https://apis.mapmyindia.com/advancedmaps/v1/")
      .addConverterFactory(GsonConverterFactory.create());
    // A call factory takes precedence when one is set; otherwise the base class's OkHttp client
    // sends the request.
    if (getCallFactory() != null) {
      retrofitBuilder.callFactory(getCallFactory());
    } else {
      retrofitBuilder.client(getOkHttpClient());
    }
    this.service = retrofitBuilder.build()
      .create(ELocService.class);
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
   * T is the builder's own type, so chained setters keep the subclass type through unchecked
   * casts.
   */
  public static class Builder<T extends Builder> extends MapmyIndiaBuilder {

    private String eLoc;

    @Override
    public MapmyIndiaELoc build() throws InvalidApiKeyException {
      validateAccessToken(getRestApiKey());
      // When isEmpty reports the eLoc as empty, build fails before any request object exists.
      if (MapmyIndiaUtils.isEmpty(eLoc)) {
        throw new InvalidApiKeyException("Please pass valid eLoc");
      }
      return new MapmyIndiaELoc(this);
    }

    public String getELoc() {
      return eLoc;
    }

    @Override
    public T setBaseUrl(String baseUrl) {
      this.baseUrl = baseUrl;
      return (T) this;
    }

    @Override
    public T setClientAppName(String clientAppName) {
      this.clientAppName = clientAppName;
      return (T) this;
    }

    public T setELoc(String eLoc) {
      this.eLoc = eLoc;
      return (T) this;
    }
  }
}
