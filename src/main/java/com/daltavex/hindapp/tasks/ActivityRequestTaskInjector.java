/*
 * Assigns an API service to an ActivityRequestTask, replacing the one its constructor injected.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.network.api.ApiServices;

public final class ActivityRequestTaskInjector {

    public static void setApiService(ActivityRequestTask obj,ApiServices ApiService){
        obj.apiService=ApiService;
    }

}
