/*
 * Unwraps the users_response object of a Gson payload into a UsersResponse, null when the key is
 * absent.
 */
package com.daltavex.hindapp.models;

import com.google.gson.annotations.SerializedName;

public class UsersResponseWrapper {
    @SerializedName("users_response")
    UsersResponse userResponse;

    public UsersResponse getUserResponse() {
        return userResponse;
    }
}
