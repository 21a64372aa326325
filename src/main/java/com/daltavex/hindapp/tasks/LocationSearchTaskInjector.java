/*
 * Assigns the given ApiServices to a LocationSearchTask's apiService field, which its request
 * uses.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.network.api.ApiServices;

public final class LocationSearchTaskInjector {

    public static void injectApiService(LocationSearchTask receiver,
                                        ApiServices apiService) {
        receiver.apiService = apiService;
    }
}
