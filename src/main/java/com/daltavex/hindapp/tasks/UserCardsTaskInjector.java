/*
 * Writes the given ApiServices into a UserCardsTask's package-visible api field.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.network.api.ApiServices;

public final class UserCardsTaskInjector {
    public static void injectApi(UserCardsTask userCardsTask, ApiServices apiServices) {
        userCardsTask.api = apiServices;
    }
}
