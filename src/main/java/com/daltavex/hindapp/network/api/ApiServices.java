/*
 * Bundles the five Retrofit service interfaces into one object that callers read through getters.
 * Every field is final and assigned once in the constructor, so each getter returns the same
 * instance for the object's whole lifetime.
 */
package com.daltavex.hindapp.network.api;

import com.daltavex.hindapp.network.api.ApiDefinitions.FeedApi;
import com.daltavex.hindapp.network.api.ApiDefinitions.InstallationApi;
import com.daltavex.hindapp.network.api.ApiDefinitions.PlacesApi;
import com.daltavex.hindapp.network.api.ApiDefinitions.PostApi;
import com.daltavex.hindapp.network.api.ApiDefinitions.SearchApi;

/**
 * Holds the Retrofit service interfaces that tasks call. The constructor order (feed,
 * installation, post, search, places) is the one NetworkModule.provideRepository uses.
 */
public class ApiServices {

    private final FeedApi feedApi;
    private final InstallationApi installationApi;
    private final PostApi postApi;
    private final SearchApi searchApi;
    private final PlacesApi placesApi;

    /**
     * Each parameter has its own interface type, so services passed in the wrong slots fail to
     * compile; null arguments are kept as given.
     */
    public ApiServices(FeedApi feedApi, InstallationApi installationApi, PostApi postApi, SearchApi searchApi, PlacesApi placesApi) {
        this.feedApi = feedApi;
        this.installationApi = installationApi;
        this.postApi = postApi;
        this.searchApi = searchApi;
        this.placesApi = placesApi;
    }

    public FeedApi getFeedApi() {
        return feedApi;
    }

    public InstallationApi getInstallationApi() {
        return installationApi;
    }

    public PostApi getPostApi() {
        return postApi;
    }

    public PlacesApi getPlacesApi() {
        return placesApi;
    }
}
