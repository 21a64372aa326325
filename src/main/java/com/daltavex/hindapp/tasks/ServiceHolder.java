package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.network.api.ApiServices;

/**
 * Holds the shared ApiServices for code in this package. ServiceHolderInjector writes the field
 * directly, so it stays package-visible.
 */
public class ServiceHolder {

    ApiServices service;

    public ServiceHolder() {
        MainApplication.getInstance().getAppComponent().inject(this);
    }
}
