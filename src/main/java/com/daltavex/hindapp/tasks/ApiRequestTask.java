package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.network.api.ApiServices;

/**
 * Base for a task that calls the API. The constructor has AppComponent fill apiService, so a
 * subclass can use it from compute().
 */
public abstract class ApiRequestTask<Result> extends AppAsyncTask<Result> {

    public ApiServices apiService;

    public ApiRequestTask() {
        MainApplication.getInstance().getAppComponent().inject(this);
    }
}
