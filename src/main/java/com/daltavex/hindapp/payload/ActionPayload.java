/*
 * Gson model of an action: the string from action_type and a nested params object read as
 * MessageParams.
 */
package com.daltavex.hindapp.payload;

import com.google.gson.annotations.SerializedName;

public class ActionPayload {
    @SerializedName("action_type")
    private String actionType;

    @SerializedName("params")
    private MessageParams params;

    public String getActionType() {
        return actionType;
    }

    public MessageParams getParams() {
        return params;
    }
}
