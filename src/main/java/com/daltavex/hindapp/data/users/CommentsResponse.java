/*
 * One page of comments: the comment list, min_offset, reload_required and comment_count, plus
 * alias getters that just delegate to the key-named ones.
 */
package com.daltavex.hindapp.data.users;

import com.daltavex.hindapp.models.Comment;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentsResponse {

    @SerializedName(value = "min_offset")
    String minOffset;

    @SerializedName(value = "user_comments")
    List<Comment> userComments;

    @SerializedName(value = "reload_required")
    boolean reloadRequired;

    @SerializedName(value = "comment_count")
    int commentCount;

    public boolean isReloadRequired() {
        return reloadRequired;
    }

    public String getMinOffset() {
        return minOffset;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public List<Comment> getUserComments() {
        return userComments;
    }

    /*
     * Names the comment tasks use for the fields above.
     */

    public List<Comment> getComments() {
        return getUserComments();
    }

    public String getCursor() {
        return getMinOffset();
    }

    /**
     * Reads 0 when comment_count is absent, since the field is a primitive int.
     */
    public int getTotal() {
        return getCommentCount();
    }

    /**
     * Returns the reload_required flag unchanged; no separate has-more value is read from the
     * JSON.
     */
    public boolean hasMore() {
        return isReloadRequired();
    }
}
