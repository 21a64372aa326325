package com.weldazo.services.api;

import com.weldazo.services.account.MapmyIndiaAccountManager;
import com.weldazo.services.api.auth.MapmyIndiaAuthentication;
import com.weldazo.services.api.auth.model.AtlasAuthToken;
import com.weldazo.services.utils.Constants;
import com.weldazo.services.utils.MapmyIndiaUtils;


import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.CertificatePinner;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public abstract class MapmyIndiaService<T> {

  private OkHttpClient okHttpClient;
  private OkHttpClient atlasOkHttpClient;
  private boolean enableDebug;

  private Call.Factory callFactory;

  /**
   * Both clients are built lazily on first use, not here.
   */
  public MapmyIndiaService() {
    okHttpClient = null;
    atlasOkHttpClient = null;
    enableDebug = false;
    callFactory = null;
  }

  // Adds the bearer token and refreshes it once when the server answers 400 or 401
  private class OAuthInterceptor implements Interceptor{
    public OAuthInterceptor() {
    }

    private void setAuthHeader(Request.Builder builder, String newAccessToken){
      String accessToken = String.format("bearer %s", newAccessToken);
      builder.header("Authorization", accessToken);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
      Request request = chain.request();
      Request.Builder builder = request.newBuilder();

      // Headers are set on a copy; the incoming request object is not changed.
      builder.header("Accept","application/json");

      // The token is read from the account manager on every request, so a refreshed token reaches
      // later calls.
      setAuthHeader(builder, MapmyIndiaAccountManager.getInstance().getAccessToken());

      request = builder.build();
      Response response = chain.proceed(request);

      // Both 400 and 401 trigger one refresh and at most one retry.
      if(response.code() == 401 || response.code() == 400){

     // Serializes refreshes across threads sharing the client. The lock is never null here,
     // because this interceptor is only installed on atlasOkHttpClient.
     synchronized (atlasOkHttpClient){



         // The refresh runs synchronously while holding the lock, so this request and any other
         // refreshing request wait.
         retrofit2.Response<AtlasAuthToken> atlasAuthTokenResponse = new MapmyIndiaAuthentication.Builder<>().build().executeCall();

        if(atlasAuthTokenResponse != null && atlasAuthTokenResponse.body() != null) {
          MapmyIndiaAccountManager.getInstance().setAccessToken(atlasAuthTokenResponse.body().accessToken);
        }

         if(atlasAuthTokenResponse.code() !=200 ){
          // Otherwise the first 400 or 401 response is returned without a retry.
          return response;
        }

          // The retry reuses the same builder, so the Accept header is kept. Its response is
          // returned as it is, with no further refresh.
          if(MapmyIndiaAccountManager.getInstance().getAccessToken() != null) {
            setAuthHeader(builder, MapmyIndiaAccountManager.getInstance().getAccessToken());
            request = builder.build();
            response.close();
            return chain.proceed(request);
          }
        }
      }
      return response;
    }
  }

  // Adds the device's country as the region parameter unless the request already names one
  private class RegionInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
      Request request = chain.request();
      String region = Locale.getDefault().getCountry();
      if (MapmyIndiaUtils.isEmpty(region) || request.url().queryParameter("region") != null) {
        return chain.proceed(request);
      }
      HttpUrl url = request.url().newBuilder().addQueryParameter("region", region.toLowerCase(Locale.US)).build();
      return chain.proceed(request.newBuilder().url(url).build());
    }
  }

  public OkHttpClient getAtlasOkHttpClient(){
    // Built once; changing enableDebug later does not affect an existing client.
    if(atlasOkHttpClient == null){
      OkHttpClient.Builder builder = new OkHttpClient.Builder();

      if(isEnableDebug()){
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        builder.addInterceptor(loggingInterceptor);
      }
      // Application interceptors run in the order added: logging, then OAuth, then
      // RegionInterceptor.
      builder.addInterceptor(new OAuthInterceptor());

      builder.addInterceptor(new RegionInterceptor());
      // Connections to hosts matching *.mapmyindia.com must present a chain holding one of these
      // pins, or the handshake fails. The wildcard matches one subdomain level, not the bare
      // domain.
      CertificatePinner certificatePinner = new CertificatePinner.Builder()
        .add("*.mapmyindia.com", "sha256/2ilF2cqMoixaSpl4Zh3+3djhl5oFm00SC07clvOd/Ng=")
        .add("*.mapmyindia.com", "sha256/zUIraRNo+4JoAYA7ROeWjARtIoN4rIEbCpfCRQT6N6A=")
        .add("*.mapmyindia.com", "sha256/r/mIkG3eEpVdm+u/ko/cwxzOMo1bk4TyHIlByibiA5E=")
        .build();

      builder.certificatePinner(certificatePinner);
      atlasOkHttpClient = builder.build();
    }
    return atlasOkHttpClient;
  }

  public Call.Factory getCallFactory(){
    // Null unless setCallFactory was called.
    return callFactory;
  }

  /**
   * Returns the Service's default OkHttpClient.
   *
   * This OkHttpClient will be used in the {@link Call} operations executed in {@link #executeCall()}
   * and {@link #enqueueCall(retrofit2.Callback)}.
   * @return OkHttpClient used to make service requests.
   */
  public OkHttpClient getOkHttpClient() {
    return getOkHttpClient(true);
  }

  /**
   * Returns the Service's default OkHttpClient.
   *
   * This OkHttpClient will be used in the {@link Call} operations executed in {@link #executeCall()}
   * and {@link #enqueueCall(retrofit2.Callback)}.
   * @return OkHttpClient used to make service requests.
   */
  public OkHttpClient getOkHttpClient(boolean addRegionInterceptor) {
    // Cached after the first call. addRegionInterceptor and enableDebug only take effect then, and
    // later calls return the same client whatever the argument.
    if (okHttpClient == null) {
      CertificatePinner certificatePinner = new CertificatePinner.Builder()
        .add("*.mapmyindia.com", "sha256/2ilF2cqMoixaSpl4Zh3+3djhl5oFm00SC07clvOd/Ng=")
        .add("*.mapmyindia.com", "sha256/zUIraRNo+4JoAYA7ROeWjARtIoN4rIEbCpfCRQT6N6A=")
        .add("*.mapmyindia.com", "sha256/r/mIkG3eEpVdm+u/ko/cwxzOMo1bk4TyHIlByibiA5E=")
        .build();
      OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
      httpClient.certificatePinner(certificatePinner);

      if (isEnableDebug()) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BODY logs full request and response bodies, unlike BASIC on the atlas client.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        httpClient.addInterceptor(loggingInterceptor);
      }

      if(addRegionInterceptor){
        httpClient.addInterceptor(new RegionInterceptor());
      }

      okHttpClient = httpClient.build();
    }

    return okHttpClient;
  }

  /**
   * Returns a copy of the current call for this service.
   * @return the cloned {@link retrofit2.Call}
   */
  public abstract retrofit2.Call<T> cloneCall();

  /**
   * Executes the call asynchronously.
   *
   * @param callback callback notified of the result
   */
  public abstract void enqueueCall(retrofit2.Callback<T> callback);

  /**
   * Executes the call synchronously.
   *
   * @return Response containing the service's data object.
   * @throws IOException if the call doesn't successfully execute and return a response.
   */
  public abstract retrofit2.Response<T> executeCall() throws IOException;

  /**
   * Cancels the call.
   */
  public abstract void cancelCall();

  /**
   * If isEnableDebug is set to true, then {@link HttpLoggingInterceptor} is
   * attached to {@link #getOkHttpClient()} and request and response
   * logging data is printed in the LogCat. By default isEnableDebug is set to false
   * @param enableDebug debug status
   */
  public void setEnableDebug(boolean enableDebug) {
    this.enableDebug = enableDebug;
  }

  /**
   * Return the debug status (on of off).
   * @return boolean status
   */
  public boolean isEnableDebug() {
    return enableDebug;
  }


  public void setCallFactory(Call.Factory callFactory){
    this.callFactory = callFactory;
  }

  /**
   * Returns a user agent header to the API
   *
   * @return the http user agent string for that request
   */
  public static String getHeaderUserAgent(String clientAppName) {
    // Any failure, such as a SecurityException from System.getProperty, falls back to the plain
    // header.
    try {
      String sb;
      String osName = System.getProperty("os.name");
      String osVersion = System.getProperty("os.version");
      String osArch = System.getProperty("os.arch");
      if (MapmyIndiaUtils.isEmpty(osName) || MapmyIndiaUtils.isEmpty(osVersion) || MapmyIndiaUtils.isEmpty(osArch)) {
        return Constants.HEADER_USER_AGENT;
      }

      // App "demo" on Linux 5.4 amd64 gives "demo HEADER_USER_AGENT Linux/5.4 (amd64)". Locale.US
      // keeps the formatting independent of the device locale.
      sb = String.format(Locale.US, "%s %s/%s (%s)", Constants.HEADER_USER_AGENT, osName, osVersion, osArch);

      // Add app name to the header
      if (!MapmyIndiaUtils.isEmpty(clientAppName)) {
        sb = String.format(Locale.US, "%s %s", clientAppName, sb);
      }

      return sb;
    } catch (Exception e) {

      return Constants.HEADER_USER_AGENT;
    }

  }
}
