/*
 * Sets UploadProfilePhotoTask's apiService, which uploadPhoto uses to send the multipart profile
 * picture.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.network.api.ApiServices;

public final class UploadProfilePhotoTaskInjector {
    /**
     * Inject dependencies to {@link UploadProfilePhotoTask}.
     */
    public static void injectApiService(UploadProfilePhotoTask object,
            ApiServices v) {
        object.apiService = v;
    }
}
