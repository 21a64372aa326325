package com.truecaller.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the Truecaller SDK (com.truecaller.android.sdk, not served by the registry), as an
 * offline service: a profile can only come from an installed Truecaller app, and this stand-in
 * cannot reach one, so isUsable() is false and callers take their other branch. A profile request
 * made anyway fails through the callback with ERROR_TYPE_NOT_USABLE.
 */
public class TrueSDK {

    private static final String TAG = "TrueSDK";
    /** Error type of a request made while the SDK is not usable. */
    static final int ERROR_TYPE_NOT_USABLE = 1;

    private static TrueSDK instance;

    private TrueSdkScope scope;

    private TrueSDK() {
    }

    public static synchronized void init(TrueSdkScope scope) {
        getInstance().scope = scope;
    }

    public static synchronized TrueSDK getInstance() {
        if (instance == null) {
            instance = new TrueSDK();
        }
        return instance;
    }

    public boolean isUsable() {
        return false;
    }

    public void getUserProfile(Activity activity) {
        Log.w(TAG, "getUserProfile: no Truecaller app can be reached");
        if (scope != null && scope.callback != null) {
            scope.callback.onFailureProfileShared(new TrueError(ERROR_TYPE_NOT_USABLE));
        }
    }

    /** No profile request is ever pending, so there is no result to take. */
    public boolean onActivityResultObtained(Activity activity, int resultCode, Intent data) {
        return false;
    }
}
