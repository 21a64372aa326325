/*
 * Reply body: comment text with parent_id, post_id and parent_post_id, set once and written by
 * Gson.
 */
package com.daltavex.hindapp.data.users;

import com.google.gson.annotations.SerializedName;

public class ReplyCommentRequest {

    /**
     * Argument order is comment, parentId, postId, parentPostId, which differs from the field
     * order, so passing postId second would swap it with parentId.
     */
    public ReplyCommentRequest(String comment, String parentId, String postId, String parentPostId) {
        this.comment = comment;
        this.postId = postId;
        this.parentId = parentId;
        this.parentPostId = parentPostId;
    }

    @SerializedName("comment")
    private String comment;

    @SerializedName("parent_id")
    private String parentId;

    @SerializedName("post_id")
    private String postId;

    @SerializedName("parent_post_id")
    private String parentPostId;
}
