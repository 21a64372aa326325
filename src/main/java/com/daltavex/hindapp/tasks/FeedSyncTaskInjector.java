package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.network.api.ApiServices;

public final class FeedSyncTaskInjector {

    /**
     * Assigns apiService directly, without going through the app component.
     */
    public static void setApiService(FeedSyncTask obj,ApiServices ApiService){
        obj.apiService=ApiService;
    }

}
