/*
 * Card metadata read from server JSON by Gson: identity, rank and version, per-user flags, counts,
 * state text, nested replies and an untyped card payload. Most fields are exposed only through
 * getters. Position and likedUser can also be set locally, so an item can be placed in a list or
 * changed without parsing it again.
 */
package com.daltavex.hindapp.data.users;

import com.daltavex.hindapp.models.UserDetails;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CardItem {
    @SerializedName(value = "id")
    String id;

    /**
     * Gson still maps it by field name if a "position" key is sent.
     */
    private int position;

    /**
     * No-argument constructor used by Gson; fields absent from the JSON keep Java defaults, so
     * counts read 0, flags false and strings null.
     */
    public CardItem() {
    }

    /**
     * A local reference to the card with this id at this list position.
     */
    public CardItem(String id, int position) {
        this.id = id;
        this.position = position;
    }

    public String getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Changes only the local position; rank is a separate field and is not affected.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    @SerializedName(value = "rank")
    int rank;

    @SerializedName(value = "version")
    int version;

    @SerializedName(value = "is_followed")
    boolean followed;

    @SerializedName(value = "is_user_post")
    boolean userPost;

    @SerializedName(value = "is_liked")
    boolean liked;

    @SerializedName(value = "state")
    String state;

    @SerializedName(value = "state_text")
    String stateText;

    @SerializedName(value = "reply_count")
    int replyCount;

    @SerializedName(value = "card_type")
    String cardType;

    /**
     * Replies are themselves CardItem objects, so the tree nests as deep as the JSON does; a
     * missing key leaves this null, not an empty list.
     */
    @SerializedName(value = "replies")
    List<CardItem> replies;

    @SerializedName(value = "reply_offset")
    String replyOffset;

    @SerializedName(value = "earning")
    String earning;

    @SerializedName(value = "share_count_v2")
    private int shareCountV2;

    @SerializedName(value = "like_count")
    private int likeCount;

    @SerializedName(value = "view_count")
    private int viewCount;

    @SerializedName(value = "comment_count")
    private int commentCount;

    /**
     * Declared as Object, so Gson fills it with its generic form: objects become maps, arrays
     * become lists and numbers become doubles, and callers must cast or re-parse it.
     */
    @SerializedName(value = "card_obj")
    private Object cardObj;

    @SerializedName(value = "clickable")
    private boolean clickable;

    /**
     * Held as a long, so values beyond the int range still fit; it reads 0 when paid_on is absent.
     */
    @SerializedName(value = "paid_on")
    private long paidOn;

    @SerializedName(value = "editable")
    private boolean editable;

    @SerializedName(value = "liked_user")
    private UserDetails likedUser;

    @SerializedName(value = "bottom_type")
    private String bottomType;

    @SerializedName(value = "top_type")
    private String topType;

    /**
     * Replaces the liked user locally without touching the liked flag or the like count.
     */
    public void setLikedUser(UserDetails likedUser) {
        this.likedUser = likedUser;
    }

    public int getRank() {
        return rank;
    }

    public int getVersion() {
        return version;
    }

    public Object getCardObj() {
        return cardObj;
    }

    public boolean isFollowed() {
        return followed;
    }

    public boolean isUserPost() {
        return userPost;
    }

    public boolean isLiked() {
        return liked;
    }

    public int getShareCountV2() {
        return shareCountV2;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getState() {
        return state;
    }

    public String getStateText() {
        return stateText;
    }

    public int getViewCount() {
        return viewCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public String getCardType() {
        return cardType;
    }

    public List<CardItem> getReplies() {
        return replies;
    }

    public String getReplyOffset() {
        return replyOffset;
    }

    public String getEarning() {
        return earning;
    }

    public boolean isClickable() {
        return clickable;
    }

    public long getPaidOn() {
        return paidOn;
    }

    public boolean isEditable() {
        return editable;
    }

    public UserDetails getLikedUser() {
        return likedUser;
    }

    public String getBottomType() {
        return bottomType;
    }

    public String getTopType() {
        return topType;
    }
}
