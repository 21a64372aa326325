/*
 * Holds Gson-mapped token metadata: a refresh_token flag, an object id and a created_at value read
 * into a long. All three fields have setters, so instances can also be built without parsing.
 */
package com.daltavex.hindapp.models;

import com.google.gson.annotations.SerializedName;

public class RefreshTokenInfo {

    /**
     * Read as a boolean flag, not as a token value.
     */
    @SerializedName("refresh_token")
    private boolean refreshToken;

    public boolean isRefreshToken() {
        return refreshToken;
    }

    @SerializedName("object_id")
    private String objectId;

    @SerializedName("created_at")
    private long createdAt;

    public long getCreatedAt() {
        return createdAt;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setRefreshToken(boolean refreshToken) {
        this.refreshToken = refreshToken;
    }
}
