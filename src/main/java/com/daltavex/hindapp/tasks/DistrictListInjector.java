/*
 * Gives DistrictListTask its ApiServices by writing the value straight into the task's apiService
 * field.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.network.api.ApiServices;

public final class DistrictListInjector {
    public static void setApiService(final DistrictListTask target, final ApiServices value) {
        target.apiService = value;
    }
}
