/*
 * Request body for posting a comment: the constructor sets all three fields once, and Gson writes
 * them as comment, post_id and parent_post_id; there are no getters.
 */
package com.daltavex.hindapp.data.users;

import com.google.gson.annotations.SerializedName;

public class AddCommentRequest {
    public AddCommentRequest(String comment, String postId, String parentPostId) {
        this.comment = comment;
        this.postId = postId;
        this.parentPostId = parentPostId;
    }

    @SerializedName("comment")
    private String comment;

    @SerializedName("post_id")
    private String postId;

    @SerializedName("parent_post_id")
    private String parentPostId;
}
