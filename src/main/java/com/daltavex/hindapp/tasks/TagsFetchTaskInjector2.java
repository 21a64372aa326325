/*
 * Assigns an API service to a TagsFetchTask2, replacing the one its constructor injected.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.network.api.ApiServices;

public final class TagsFetchTaskInjector2 {

    public static void setApiService(TagsFetchTask2 obj,ApiServices ApiService){
        obj.apiService=ApiService;
    }

}
