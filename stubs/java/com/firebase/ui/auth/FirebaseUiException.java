package com.firebase.ui.auth;

/**
 * Stand-in for FirebaseUI Auth's FirebaseUiException (com.firebase.ui.auth, not served by the
 * registry): a sign-in failure with an integer code.
 */
public class FirebaseUiException extends Exception {

    private final int errorCode;

    public FirebaseUiException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
