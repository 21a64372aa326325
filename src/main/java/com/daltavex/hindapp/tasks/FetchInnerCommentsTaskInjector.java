/*
 * Hands the ApiServices instance to a FetchInnerCommentsTask by writing its public api field
 * directly.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.network.api.ApiServices;

public final class FetchInnerCommentsTaskInjector {
    public static void injectApi(FetchInnerCommentsTask fetchInnerCommentsTask, ApiServices apiServices) {
        fetchInnerCommentsTask.api = apiServices;
    }
}
