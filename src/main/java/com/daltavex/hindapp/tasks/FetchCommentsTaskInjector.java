package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.network.api.ApiServices;

/**
 * Assigns the public api field of FetchCommentsTask.
 */
public final class FetchCommentsTaskInjector {
    public static void injectApiService(FetchCommentsTask fetchCommentsTask, ApiServices apiServices) {
        fetchCommentsTask.api = apiServices;
    }
}
