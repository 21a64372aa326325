/*
 * Writes the given ApiServices into a TrendingFeedTask's package-visible api field.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.network.api.ApiServices;

public final class TrendingFeedTaskInjector {
    public static void injectApi(TrendingFeedTask trendingFeedTask, ApiServices apiServices) {
        trendingFeedTask.api = apiServices;
    }
}
