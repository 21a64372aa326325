/*
 * Writes the given ApiServices into an ItemsPageTask's package-visible api field.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.network.api.ApiServices;

public final class ItemsPageTaskInjector {
    public static void injectApi(ItemsPageTask itemsPageTask, ApiServices apiServices) {
        itemsPageTask.api = apiServices;
    }
}
