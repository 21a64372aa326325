/*
 * Holds an access-token response deserialized by Gson, mapping the snake_case JSON keys onto
 * fields read back through getters; absent keys leave null strings and a zero expiresIn.
 */
package com.daltavex.hindapp.models;

import com.google.gson.annotations.SerializedName;

public class AccessToken {
    @SerializedName("access_token")
    String accessToken;

    @SerializedName("expires_in")
    int expiresIn;

    @SerializedName("scope")
    String scope;

    @SerializedName("token_type")
    String tokenType;

    public String getAccessToken() {
        return accessToken;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public String getScope() {
        return scope;
    }

    public String getTokenType() {
        return tokenType;
    }
}
