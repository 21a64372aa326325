/*
 * Gson model that pairs a package name from package_name with the same MessageParams shape that
 * ActionPayload uses.
 */
package com.daltavex.hindapp.payload;

import com.google.gson.annotations.SerializedName;

public class PackageAction {
    @SerializedName("package_name")
    private String packageName;
    @SerializedName("params")
    private MessageParams params;

    public String getPackageName() {
        return packageName;
    }

    public MessageParams getParams() {
        return params;
    }
}
