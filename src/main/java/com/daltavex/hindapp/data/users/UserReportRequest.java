/*
 * Report body about a user, built through setters and written by Gson as reported_user_id, tag,
 * message and tag_name; it has no getters, and unset fields stay null.
 */
package com.daltavex.hindapp.data.users;

import com.google.gson.annotations.SerializedName;

public class UserReportRequest {

    @SerializedName(value = "reported_user_id")
    String reportedUserId;

    @SerializedName(value = "tag")
    String tag;

    @SerializedName(value = "message")
    String message;

    @SerializedName(value = "tag_name")
    String tagName;

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setReportedUserId(String reportedUserId) {
        this.reportedUserId = reportedUserId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
