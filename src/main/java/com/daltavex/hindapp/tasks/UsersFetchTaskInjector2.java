/*
 * Assigns an API service to a UsersFetchTask2, replacing the one its constructor injected.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.network.api.ApiServices;

public final class UsersFetchTaskInjector2 {

    public static void setApiService(UsersFetchTask2 obj,ApiServices ApiService){
        obj.apiService=ApiService;
    }

}
