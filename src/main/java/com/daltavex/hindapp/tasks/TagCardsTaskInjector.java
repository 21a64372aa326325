/*
 * Writes the given ApiServices into a TagCardsTask's package-visible api field.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.network.api.ApiServices;

public final class TagCardsTaskInjector {
    public static void injectApi(TagCardsTask tagCardsTask, ApiServices apiServices) {
        tagCardsTask.api = apiServices;
    }
}
