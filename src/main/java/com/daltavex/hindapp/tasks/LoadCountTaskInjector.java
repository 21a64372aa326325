/*
 * Puts an ApiServices into LoadCountTask's apiService, which fetchCount reads.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.network.api.ApiServices;

public final class LoadCountTaskInjector {
    /**
     * Inject dependencies to {@link LoadCountTask}.
     */
    public static void injectApiService(LoadCountTask object, ApiServices v) {
        object.apiService = v;
    }
}
