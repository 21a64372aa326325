package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's UserInfo (com.google.firebase.auth, not served by the registry):
 * one sign-in provider entry of a user.
 */
public interface UserInfo {

    String getUid();

    String getProviderId();
}
