/*
 * Sets the public apiService field of the given ApiRequestTask to the passed service and touches
 * nothing else.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.network.api.ApiServices;

public final class ApiRequestTaskInjector {
    /**
     * Inject dependencies to {@link ApiRequestTask}.
     */
    public static void injectApiService(ApiRequestTask instance, ApiServices apiService) {
        instance.apiService = apiService;
    }
}
