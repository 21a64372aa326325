/*
 * Assigns the ApiServices that PostModelActionTask uses to post its CardDraft.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.network.api.ApiServices;

public final class PostModelActionTaskInjector {
    /**
     * Inject dependencies to {@link PostModelActionTask}.
     */
    public static void injectApiService(PostModelActionTask object, ApiServices v) {
        object.apiService = v;
    }
}
