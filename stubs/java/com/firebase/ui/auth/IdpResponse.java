package com.firebase.ui.auth;

import android.content.Intent;

/**
 * Stand-in for FirebaseUI Auth's IdpResponse (com.firebase.ui.auth, not served by the registry):
 * the result the sign-in screen puts into its result intent, the provider signed in with or an
 * error.
 */
public class IdpResponse {

    private static final String EXTRA_PROVIDER_TYPE = "com.firebase.ui.auth.extra.PROVIDER_TYPE";
    private static final String EXTRA_ERROR_CODE = "com.firebase.ui.auth.extra.ERROR_CODE";
    private static final String EXTRA_ERROR_MESSAGE = "com.firebase.ui.auth.extra.ERROR_MESSAGE";

    private final String providerType;
    private final FirebaseUiException error;

    IdpResponse(String providerType, FirebaseUiException error) {
        this.providerType = providerType;
        this.error = error;
    }

    /** Null when the intent carries no response, as after the user backs out of sign-in. */
    public static IdpResponse fromResultIntent(Intent resultIntent) {
        if (resultIntent == null) {
            return null;
        }
        if (resultIntent.hasExtra(EXTRA_ERROR_CODE)) {
            return new IdpResponse(null, new FirebaseUiException(resultIntent.getIntExtra(EXTRA_ERROR_CODE, 0),
                    resultIntent.getStringExtra(EXTRA_ERROR_MESSAGE)));
        }
        if (resultIntent.hasExtra(EXTRA_PROVIDER_TYPE)) {
            return new IdpResponse(resultIntent.getStringExtra(EXTRA_PROVIDER_TYPE), null);
        }
        return null;
    }

    Intent toIntent() {
        Intent intent = new Intent();
        if (error != null) {
            intent.putExtra(EXTRA_ERROR_CODE, error.getErrorCode());
            intent.putExtra(EXTRA_ERROR_MESSAGE, error.getMessage());
        } else {
            intent.putExtra(EXTRA_PROVIDER_TYPE, providerType);
        }
        return intent;
    }

    /** The provider id signed in with, e.g. "phone" or "google.com"; null for an error. */
    public String getProviderType() {
        return providerType;
    }

    public FirebaseUiException getError() {
        return error;
    }
}
