/*
 * Sets LoadRankedListTask's apiService, the dependency loadRankedList uses to request a ranked
 * page.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.network.api.ApiServices;

public final class LoadRankedListTaskInjector {
    /**
     * Inject dependencies to {@link LoadRankedListTask}.
     */
    public static void injectApiService(LoadRankedListTask object, ApiServices v) {
        object.apiService = v;
    }
}
