package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's GetTokenResult (com.google.firebase.auth, not served by the
 * registry): carries the id token of the locally signed-in user.
 */
public class GetTokenResult {

    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
