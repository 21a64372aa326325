/*
 * Assigns apiService on a LoadModelTask; loadModel calls it for the KYC request.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.network.api.ApiServices;

public final class LoadModelTaskInjector {
    /**
     * Inject dependencies to {@link LoadModelTask}.
     */
    public static void injectApiService(LoadModelTask object, ApiServices v) {
        object.apiService = v;
    }
}
