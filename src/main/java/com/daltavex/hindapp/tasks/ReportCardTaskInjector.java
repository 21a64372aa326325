/*
 * Gives a ReportCardTask its apiService, through which sendReport submits the CardTagReport.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.network.api.ApiServices;

public final class ReportCardTaskInjector {
    /**
     * Inject dependencies to {@link ReportCardTask}.
     */
    public static void injectApiService(ReportCardTask object, ApiServices v) {
        object.apiService = v;
    }
}
