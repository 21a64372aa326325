/*
 * Assigns the given ApiServices to a CardFetchTask's public apiService field, which its request
 * uses.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.network.api.ApiServices;

public final class CardFetchTaskInjector {

    public static void injectApiService(CardFetchTask receiver,
                                        ApiServices apiService) {
        receiver.apiService = apiService;
    }
}
