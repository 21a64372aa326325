/*
 * Assigns the package-private apiService of a DocumentUploadTask, which uploadDocuments uses for
 * its request.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.network.api.ApiServices;

public final class DocumentUploadTaskInjector {
    /**
     * Inject dependencies to {@link DocumentUploadTask}.
     */
    public static void injectApiService(DocumentUploadTask object, ApiServices v) {
        object.apiService = v;
    }
}
