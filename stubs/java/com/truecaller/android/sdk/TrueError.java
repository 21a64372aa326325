package com.truecaller.android.sdk;

/**
 * Stand-in for the Truecaller SDK's TrueError (com.truecaller.android.sdk, not served by the
 * registry): why a profile request failed.
 */
public class TrueError {

    private final int errorType;

    public TrueError(int errorType) {
        this.errorType = errorType;
    }

    public int getErrorType() {
        return errorType;
    }
}
