/*
 * Represents one comment as Gson maps it from JSON, plus client-side state for showing nested
 * replies: the parent it belongs to, whether its replies are open, whether more can be loaded, and
 * the offset to load from. The JSON fields are public and can be read directly or through getters,
 * while the reply state changes only through setters. RankComparator orders comments by their rank
 * field.
 */
package com.daltavex.hindapp.models;

import com.daltavex.hindapp.helpers.AppUtils;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

public class Comment {

    @SerializedName("comment_id") public String id;
    @SerializedName("user_name") public String userName;
    @SerializedName("user_id") public String userId;
    @SerializedName("user_photo") public String userPhoto;
    @SerializedName("created_at") public long createdAt;
    @SerializedName("comment") public String comment;
    @SerializedName("post_id") public String postId;
    @SerializedName("distance") public String distance;
    @SerializedName("rank") public int rank;
    @SerializedName("inner_comment_count") public int innerCommentsCount;
    /**
     * These are package-private and have no setters, so only Gson or code in this package fills
     * the like state.
     */
    @SerializedName("is_liked") boolean isLiked;
    @SerializedName("like_count") int likeCount;

    /**
     * These fields carry no SerializedName and are not set by the constructor; they start as null
     * or false until the app sets them.
     */
    private String parentCommentId;
    private boolean isInnerComment;
    private boolean innerCommentsOpened;
    private boolean loadMoreInnerComments;
    private String innerCommentsOffset;

    /**
     * Fills the identity, author, text and rank fields only; distance, reply count and like fields
     * keep their defaults (null, 0, false) until set or filled by Gson.
     */
    public Comment (String id, String userName, String userId, String userPhoto, long createdAt, String comment, String postId, int rank){
        this.id = id;
        this.userName = userName;
        this.userId = userId;
        this.userPhoto = userPhoto;
        this.createdAt = createdAt;
        this.comment = comment;
        this.postId = postId;
        this.rank = rank;
    }

    /**
     * Lowers the stored reply count by one; going from 1 to 0 makes hasInnerComments return false.
     */
    public void decrementInnerCommentCount(){
        innerCommentsCount--;
    }

    public String getComment() {
        return comment;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getDistance() {
        return distance;
    }

    public String getId() {
        return id;
    }

    public int getInnerCommentsCount() {
        return innerCommentsCount;
    }

    public String getInnerCommentsOffset() {
        return innerCommentsOffset;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getParentCommentId() {
        return parentCommentId;
    }

    public String getPostId() {
        return postId;
    }

    public int getRank() {
        return rank;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    /**
     * True only for a positive count, so a count of 0 or below both read as having no replies.
     */
    public boolean hasInnerComments() {
        return innerCommentsCount > 0;
    }

    public boolean isInnerComment() {
        return isInnerComment;
    }

    public boolean isInnerCommentsOpened() {
        return innerCommentsOpened;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public boolean isLoadMoreInnerComments() {
        return loadMoreInnerComments;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setInnerComment(boolean innerComment) {
        isInnerComment = innerComment;
    }

    public void setInnerCommentsCount(int count) {
        this.innerCommentsCount = count;
    }

    public void setInnerCommentsOffset(String innerCommentsOffset) {
        this.innerCommentsOffset = innerCommentsOffset;
    }

    public void setInnerCommentsOpened(boolean innerCommentsOpened) {
        this.innerCommentsOpened = innerCommentsOpened;
    }

    public void setLoadMoreInnerComments(boolean b) {
        this.loadMoreInnerComments = b;
    }

    public void setParentCommentId(String parentCommentId) {
        this.parentCommentId = parentCommentId;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Compares comments by the public rank field through AppUtils.compareInts, so the sort
     * direction follows that helper's sign; the actual sorting is left to callers.
     */
    public static class RankComparator implements Comparator<Comment> {

        @Override
        public int compare(Comment o1, Comment o2) {
            return AppUtils.compareInts(o1.rank, o2.rank);
        }
    }
}
