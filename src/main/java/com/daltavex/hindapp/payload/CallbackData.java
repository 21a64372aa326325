/*
 * Gson model holding one string read from the JSON key callback.
 */
package com.daltavex.hindapp.payload;

import com.google.gson.annotations.SerializedName;

public class CallbackData {
    @SerializedName("callback")
    private String callback;

    public String getCallback() {
        return callback;
    }
}
