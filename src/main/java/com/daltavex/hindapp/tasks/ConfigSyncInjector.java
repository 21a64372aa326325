/*
 * Gives ConfigSyncTask its ApiServices by writing the value straight into the task's apiService
 * field.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.network.api.ApiServices;

public final class ConfigSyncInjector {
    public static void setApiService(final ConfigSyncTask target, final ApiServices value) {
        target.apiService = value;
    }
}
