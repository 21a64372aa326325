package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's PhoneAuthCredential (com.google.firebase.auth, not served by the
 * registry): the verification id, the code the user typed and the number it was issued for.
 */
public class PhoneAuthCredential {

    final String verificationId;
    final String smsCode;
    /** Null when the verification id was never issued by PhoneAuthProvider. */
    final String phoneNumber;

    PhoneAuthCredential(String verificationId, String smsCode, String phoneNumber) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
        this.phoneNumber = phoneNumber;
    }
}
