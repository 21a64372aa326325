/*
 * Sets apiService on a CardReplyTask from outside; the task's API calls read this field.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.network.api.ApiServices;

public final class CardReplyTaskInjector {
    /**
     * Inject dependencies to {@link CardReplyTask}.
     */
    public static void injectApiService(CardReplyTask object, ApiServices v) {
        object.apiService = v;
    }
}
