/*
 * Sets LoadCardDataTask2's api field directly, as an alternative to its constructor injection.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.network.api.ApiServices;

public final class LoadCardDataTaskAccessor {
    public static void injectApiService(LoadCardDataTask2 instance, ApiServices api) {
        instance.api = api;
    }
}
