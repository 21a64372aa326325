/*
 * Builds the networking graph: Gson and its Retrofit converter, a 1 MiB HTTP cache, three
 * OkHttpClient variants, interceptors over AppPreferences, a RetrofitClients holder, the API
 * interfaces created from it, and an ApiServices bundle of five of them. The class has no fields;
 * the Dagger factories in this package call these methods and apply the null checks.
 */
package com.daltavex.hindapp.di;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AppPreferences;
import com.daltavex.hindapp.network.api.ApiDefinitions.FeedApi;
import com.daltavex.hindapp.network.api.ApiDefinitions.InstallationApi;
import com.daltavex.hindapp.network.api.ApiDefinitions.OAuthApi;
import com.daltavex.hindapp.network.api.ApiDefinitions.PlacesApi;
import com.daltavex.hindapp.network.api.ApiDefinitions.PostApi;
import com.daltavex.hindapp.network.api.ApiDefinitions.SearchApi;
import com.daltavex.hindapp.network.api.ApiEndpoint;
import com.daltavex.hindapp.network.api.ApiServices;
import com.daltavex.hindapp.network.api.RetrofitClients;
import com.daltavex.hindapp.network.interceptor.HeaderInterceptor;
import com.daltavex.hindapp.network.interceptor.SessionInterceptor;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public class NetworkModule {

    retrofit2.converter.gson.GsonConverterFactory provideMapTokenConfig() {
        return retrofit2.converter.gson.GsonConverterFactory.create();
    }

    com.google.gson.Gson provideGson() {
        return new com.google.gson.Gson();
    }

    Cache provideHttpCache(MainApplication application) {
        try {
            File cacheDir = new File(application.getCacheDir(), "HttpResponseCache");
            // The size is in bytes: 1024 * 1024 = 1,048,576, so 1 MiB, kept in the
            // HttpResponseCache subfolder of the app cache directory.
            return new Cache(cacheDir, 1024 * 1024);
        } catch (Exception e) {
            // Any exception during setup yields null; CacheFactory's checkNotNull then rejects it,
            // so the failure surfaces when the Cache is requested.
            return null;
        }
    }

    OkHttpClient provideDefaultClient() {
        // Plain client with no interceptors: 20 s connect, 30 s read and 90 s write timeouts.
        return new okhttp3.OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(90, TimeUnit.SECONDS).build();
    }

    HeaderInterceptor provideHeaderInterceptorConfig(AppPreferences preferences) {
        return new HeaderInterceptor(preferences);
    }

    OkHttpClient provideHeaderClient(HeaderInterceptor headerInterceptor) {
        // Same timeouts as the plain client, plus the header interceptor; the protocol list holds
        // only HTTP/1.1, so OkHttp will not negotiate HTTP/2.
        return new okhttp3.OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(90, TimeUnit.SECONDS)
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .addInterceptor(headerInterceptor).build();
    }

    SessionInterceptor provideSessionInterceptor(AppPreferences preferences) {
        return new SessionInterceptor(preferences);
    }

    OkHttpClient provideSessionClient(SessionInterceptor sessionInterceptor) {
        // No writeTimeout is set here, so writes fall back to OkHttp's default instead of the 90
        // seconds of the other two clients.
        return new okhttp3.OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(sessionInterceptor).build();
    }

    /**
     * The feed, places, installation, post and search methods below each take a RetrofitClients
     * from here and pick a different Retrofit getter from it.
     */
    RetrofitClients provideRetrofit(OkHttpClient headerClient,
                                    retrofit2.converter.gson.GsonConverterFactory gsonConfig,
                                    Cache cache){
        return new RetrofitClients(headerClient, gsonConfig, cache);
    }

    /**
     * Each interface comes from Retrofit.create on one getter: feed from the card Retrofit, places
     * from map, installation from notification, post from user, search from search.
     */
    FeedApi provideFeedApi(RetrofitClients retrofitClients) {
        return retrofitClients.getCardRetrofit().create(FeedApi.class);
    }

    PlacesApi providePlacesApi(RetrofitClients retrofitClients) {
        return retrofitClients.getMapRetrofit().create(PlacesApi.class);
    }

    // The token endpoint gets its own builder instead of the shared clients
    OAuthApi provideMapApi(OkHttpClient defaultClient,
                           retrofit2.converter.gson.GsonConverterFactory mapConfig, Cache cache){
        // The base URL comes from the token endpoint entry of ApiEndpoint, and the client passed
        // in is used as given, with nothing added to it.
        return new retrofit2.Retrofit.Builder().addConverterFactory(mapConfig)
                .baseUrl(ApiEndpoint.MAP_MY_INDIA_TOKEN_END_POINT.getUrl())
                .client(defaultClient).build().create(OAuthApi.class);
    }

    InstallationApi provideInstallationApi(RetrofitClients retrofitClients) {
        return retrofitClients.getNotificationRetrofit().create(InstallationApi.class);
    }

    PostApi providePostApi(RetrofitClients retrofitClients) {
        return retrofitClients.getUserRetrofit().create(PostApi.class);
    }

    SearchApi provideSearchApi(RetrofitClients retrofitClients) {
        return retrofitClients.getSearchRetrofit().create(SearchApi.class);
    }

    /**
     * The argument order must match the ApiServices constructor: feed, installation, post, search,
     * places.
     */
    ApiServices provideRepository(FeedApi FeedApi, InstallationApi InstallationApi, PostApi PostApi, SearchApi SearchApi, PlacesApi PlacesApi) {
        return new ApiServices(FeedApi, InstallationApi, PostApi, SearchApi, PlacesApi);
    }

}
