/*
 * Assigns RemoveCountTask's apiService, which removeCount uses for its delete request.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.network.api.ApiServices;

public final class RemoveCountTaskInjector {
    /**
     * Inject dependencies to {@link RemoveCountTask}.
     */
    public static void injectApiService(RemoveCountTask object, ApiServices v) {
        object.apiService = v;
    }
}
