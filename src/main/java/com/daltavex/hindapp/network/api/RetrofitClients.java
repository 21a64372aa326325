/*
 * Turns the header client into one cached client in the constructor, then lets each synchronized
 * getter build its service's Retrofit from an ApiEndpoint URL, the shared converter and that
 * client. All getters lock the same instance, so concurrent first calls still build each Retrofit
 * once. The map getter alone derives a further client that adds an authenticator, and the other
 * four services are built without it.
 */
package com.daltavex.hindapp.network.api;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit per backend service, all on the header client with the HTTP cache and the Gson
 * converter. Each instance is built on first use and then reused.
 */
public class RetrofitClients {

    private final OkHttpClient client;
    private final GsonConverterFactory converterFactory;

    private Retrofit cardRetrofit;
    private Retrofit userRetrofit;
    private Retrofit notificationRetrofit;
    private Retrofit searchRetrofit;
    private Retrofit mapRetrofit;

    public RetrofitClients(OkHttpClient headerClient, GsonConverterFactory converterFactory, Cache cache) {
        // newBuilder leaves headerClient unchanged; the new client keeps its interceptors and
        // shares its connection pool, adding only the cache.
        this.client = headerClient.newBuilder().cache(cache).build();
        this.converterFactory = converterFactory;
    }

    private Retrofit build(ApiEndpoint endpoint, OkHttpClient httpClient) {
        return new Retrofit.Builder()
                .baseUrl(endpoint.getUrl())
                .addConverterFactory(converterFactory)
                .client(httpClient)
                .build();
    }

    public synchronized Retrofit getCardRetrofit() {
        if (cardRetrofit == null) {
            cardRetrofit = build(ApiEndpoint.CARD_API_ENDPOINT, client);
        }
        return cardRetrofit;
    }

    public synchronized Retrofit getUserRetrofit() {
        if (userRetrofit == null) {
            userRetrofit = build(ApiEndpoint.USER_API_ENDPOINT, client);
        }
        return userRetrofit;
    }

    public synchronized Retrofit getNotificationRetrofit() {
        if (notificationRetrofit == null) {
            notificationRetrofit = build(ApiEndpoint.NOTIFICATION_API_ENDPOINT, client);
        }
        return notificationRetrofit;
    }

    public synchronized Retrofit getSearchRetrofit() {
        if (searchRetrofit == null) {
            searchRetrofit = build(ApiEndpoint.SEARCH_API_ENDPOINT, client);
        }
        return searchRetrofit;
    }

    /**
     * The map service asks for an access token; AuthAuthenticator supplies it.
     */
    public synchronized Retrofit getMapRetrofit() {
        if (mapRetrofit == null) {
            // Derived from the cached client, so the map service keeps the cache and the header
            // interceptors; the authenticated client is built once, together with this Retrofit.
            mapRetrofit = build(ApiEndpoint.MAP_API_ENDPOINT, client.newBuilder().authenticator(new AuthAuthenticator()).build());
        }
        return mapRetrofit;
    }
}
