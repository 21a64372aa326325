/*
 * Sets FeedRefreshTask's API service field directly, as an alternative to its constructor
 * injection.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.network.api.ApiServices;

public final class FeedRefreshTaskAccessor {
    public static void injectApiService(FeedRefreshTask instance, ApiServices apiService) {
        instance.apiService = apiService;
    }
}
