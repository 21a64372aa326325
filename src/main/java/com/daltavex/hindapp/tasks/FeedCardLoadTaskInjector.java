/*
 * Sets a FeedCardLoadTask's api field directly to the given ApiServices instance.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.network.api.ApiServices;

public final class FeedCardLoadTaskInjector {
    public static void injectApi(FeedCardLoadTask task, ApiServices api) {
        task.api = api;
    }
}
