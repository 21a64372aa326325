/*
 * Assigns an API service to a ProfileSyncTask, replacing the one its constructor injected.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.network.api.ApiServices;

public final class ProfileSyncTaskInjector {

    public static void setApiService(ProfileSyncTask obj,ApiServices ApiService){
        obj.apiService=ApiService;
    }

}
