/*
 * Assigns the ApiServices that UpdateFieldTask uses when it posts the field update.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.network.api.ApiServices;

public final class UpdateFieldTaskInjector {
    /**
     * Inject dependencies to {@link UpdateFieldTask}.
     */
    public static void injectApiService(UpdateFieldTask object, ApiServices v) {
        object.apiService = v;
    }
}
