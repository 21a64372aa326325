/*
 * Assigns the given ApiServices to a UserProfileSyncTask's public apiService field, which its
 * requests use.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.network.api.ApiServices;

public final class UserProfileSyncTaskInjector {

    public static void injectApiService(UserProfileSyncTask receiver,
                                        ApiServices apiService) {
        receiver.apiService = apiService;
    }
}
