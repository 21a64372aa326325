/*
 * Assigns the given ApiServices to a FeedCardsLoadTask's public apiService field, which its
 * requests use.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.network.api.ApiServices;

public final class FeedCardsLoadTaskInjector {

    public static void injectApiService(FeedCardsLoadTask receiver,
                                        ApiServices apiService) {
        receiver.apiService = apiService;
    }
}
