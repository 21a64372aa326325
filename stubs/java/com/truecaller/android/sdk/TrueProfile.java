package com.truecaller.android.sdk;

/**
 * Stand-in for the Truecaller SDK's TrueProfile (com.truecaller.android.sdk, not served by the
 * registry): the verified profile a Truecaller app shares. The stand-in never receives one.
 */
public class TrueProfile {

    public String phoneNumber;
}
