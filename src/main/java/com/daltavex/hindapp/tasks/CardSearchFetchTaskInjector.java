/*
 * Assigns the given ApiServices to a CardSearchFetchTask's public apiService field, which its
 * request uses.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.network.api.ApiServices;

public final class CardSearchFetchTaskInjector {

    public static void injectApiService(CardSearchFetchTask receiver,
                                        ApiServices apiService) {
        receiver.apiService = apiService;
    }
}
