package com.weldazo.services.api.auth.model;

import com.google.gson.annotations.SerializedName;

/**
 * OAuth token answer of the Atlas token endpoint.
 */
public class AtlasAuthToken {

    @SerializedName("access_token")
    public String accessToken;
}
