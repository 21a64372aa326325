package com.truecaller.android.sdk;

/**
 * Stand-in for the Truecaller SDK's callback (com.truecaller.android.sdk, not served by the
 * registry): told the outcome of a profile request.
 */
public interface ITrueCallback {

    void onSuccessProfileShared(TrueProfile trueProfile);

    void onFailureProfileShared(TrueError trueError);

    void onOtpRequired();
}
