/*
 * Assigns the given ApiServices to a NotificationRegisterTask's public apiService field, which its
 * requests use.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.network.api.ApiServices;

public final class NotificationRegisterTaskInjector {

    public static void injectApiService(NotificationRegisterTask receiver,
                                        ApiServices apiService) {
        receiver.apiService = apiService;
    }
}
