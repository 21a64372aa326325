/*
 * User profile record from JSON that also serves as a typed list item: it reports the fixed type
 * USER, exposes a mutable rank and orders itself by rank. Gson fills the counts, texts and flags,
 * and a few setters let callers build or change an item locally.
 */
package com.daltavex.hindapp.data.users;

import com.daltavex.hindapp.ui.callbacks.ListItem;
import com.daltavex.hindapp.ui.callbacks.TypedItem;
import com.google.gson.annotations.SerializedName;

public class UserItem implements TypedItem, ListItem, Comparable<UserItem> {

    @SerializedName(value = "id")
    String id;

    @SerializedName(value = "name")
    String name;

    @SerializedName(value = "photo_url")
    String photoUrl;

    @SerializedName(value = "is_followed")
    boolean followed;

    @SerializedName(value = "post_count")
    int postCount;

    @SerializedName(value = "mentions_count")
    int mentionsCount;

    @SerializedName(value = "users_followers_count")
    int followersCount;

    @SerializedName(value = "users_following_count")
    int followingCount;

    @SerializedName(value = "reply_count")
    int replyCount;

    @SerializedName(value = "user_name")
    String userName;

    @SerializedName(value = "bio")
    String bio;

    @SerializedName(value = "rank")
    int rank;

    @SerializedName(value = "total_earnings")
    String totalEarnings;

    @SerializedName(value = "daily_count")
    int dailyCount;

    @SerializedName(value = "is_user_verified")
    boolean userVerified;

    /**
     * Float, read as 0.0 when performance_score is missing.
     */
    @SerializedName(value = "performance_score")
    float performanceScore;

    /**
     * Distance is a String with a setter, so a caller can replace the server value with its own
     * text.
     */
    @SerializedName(value = "distance")
    String distance;

    @SerializedName(value = "sub_bio")
    String subBio;

    /**
     * Boxes both ranks and compares them in ascending order: rank 2 against rank 5 gives a
     * negative value, so the lower rank sorts first, and equal ranks give 0.
     */
    public int compareRank(UserItem leaderUser) {
        return Integer.valueOf(getRank()).compareTo(leaderUser.getRank());
    }

    public String getSubBio() {
        return subBio;
    }

    public void setId(String userId) {
        this.id = userId;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isUserVerified() {
        return userVerified;
    }

    public int getDailyCount() {
        return dailyCount;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    /**
     * A null argument throws NullPointerException.
     */
    @Override
    public int compareTo(UserItem o) {
        // Sorting users with Collections.sort therefore puts them in ascending rank, and two users
        // with the same rank compare as equal even when their ids differ.
        return compareRank(o);
    }

    public String getId() {
        return id;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getName() {
        return name;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public boolean isFollowed() {
        return followed;
    }

    @Override
    public int getRank() {
        return rank;
    }

    @Override
    public String getType() {
        // Constant tag for this item kind; every UserItem returns the same value whatever its
        // data.
        return "USER";
    }

    public int getPostCount() {
        return postCount;
    }

    public int getMentionsCount() {
        return mentionsCount;
    }

    public int getFollowersCount() {
        return followersCount;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public String getUserName() {
        return userName;
    }

    public String getBio() {
        return bio;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public String getTotalEarnings() {
        return totalEarnings;
    }

    public float getPerformanceScore() {
        return performanceScore;
    }

    public String getDistance() {
        return distance;
    }

    @Override
    public void setRank(int rank) {
        // Rank can change after parsing, and compareTo uses the new value, so a list already
        // ordered by rank has to be sorted again.
        this.rank = rank;
    }
}
