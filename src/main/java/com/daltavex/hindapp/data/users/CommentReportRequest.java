/*
 * Report body for a comment, filled through setters and serialized under the reported_comment_id,
 * card_id, tag, message and tag_name keys.
 */
package com.daltavex.hindapp.data.users;

import com.google.gson.annotations.SerializedName;

public class CommentReportRequest {

    @SerializedName(value = "reported_comment_id")
    String reportedCommentId;

    @SerializedName(value = "card_id")
    String cardId;

    @SerializedName(value = "tag")
    String tag;

    @SerializedName(value = "message")
    String message;

    @SerializedName(value = "tag_name")
    String tagName;

    /**
     * The only getter here, so the reported comment id is the one value callers can read back from
     * a built request.
     */
    public String getReportedCommentId() {
        return reportedCommentId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setReportedCommentId(String reportedCommentId) {
        this.reportedCommentId = reportedCommentId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }
}
