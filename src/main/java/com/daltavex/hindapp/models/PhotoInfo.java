/*
 * Reads only the cdn_url key of a Gson-deserialized photo payload, exposed as photoUrl.
 */
package com.daltavex.hindapp.models;

import com.google.gson.annotations.SerializedName;

public class PhotoInfo {
    @SerializedName("cdn_url")
    private String photoUrl;

    public String getPhotoUrl() {
        return photoUrl;
    }
}
