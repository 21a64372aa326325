package com.google.firebase.auth;

import android.app.Activity;

import com.google.firebase.FirebaseException;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Stand-in for Firebase Auth's PhoneAuthProvider (com.google.firebase.auth, not served by the
 * registry). No SMS is sent: verifyPhoneNumber checks that the number is in international form,
 * issues a verification id for it and reports onCodeSent at once (on the activity's UI thread).
 * Any non-empty code is then accepted for that id (see FirebaseUser.updatePhoneNumber).
 */
public class PhoneAuthProvider {

    private static final PhoneAuthProvider instance = new PhoneAuthProvider();
    /** "+" and 8 to 15 digits, the country code first. */
    private static final Pattern E164 = Pattern.compile("^\\+[1-9][0-9]{7,14}$");
    /** Verification id -> the phone number it was issued for. */
    private static final Map<String, String> issued = new ConcurrentHashMap<>();

    private PhoneAuthProvider() {
    }

    public static PhoneAuthProvider getInstance() {
        return instance;
    }

    /**
     * The timeout only bounds automatic SMS retrieval, which never happens here. Every call, a resend
     * too, issues a fresh verification id.
     */
    public void verifyPhoneNumber(final String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  final OnVerificationStateChangedCallbacks callbacks, final ForceResendingToken forceResendingToken) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (phoneNumber == null || !E164.matcher(phoneNumber).matches()) {
                    callbacks.onVerificationFailed(new FirebaseAuthException("ERROR_INVALID_PHONE_NUMBER",
                            "The format of the phone number provided is incorrect: " + phoneNumber));
                    return;
                }
                String verificationId = UUID.randomUUID().toString();
                issued.put(verificationId, phoneNumber);
                callbacks.onCodeSent(verificationId, new ForceResendingToken());
            }
        });
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode, verificationId == null ? null : issued.get(verificationId));
    }

    public abstract static class OnVerificationStateChangedCallbacks {

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException exception);

        public void onCodeSent(String verificationId, ForceResendingToken forceResendingToken) {
        }
    }

    public static class ForceResendingToken {

        ForceResendingToken() {
        }
    }
}
