/*
 * Fills in the apiService field of an ItemStateTask, used by its flag request.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.network.api.ApiServices;

public final class ItemStateTaskInjector {
    /**
     * Inject dependencies to {@link ItemStateTask}.
     */
    public static void injectApiService(ItemStateTask object, ApiServices v) {
        object.apiService = v;
    }
}
