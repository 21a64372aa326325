/*
 * Gson maps a tag's rank, name, follow state, counts and image url into this model. Each item
 * reports its type as "TAG" and orders by rank, lowest first. The no-argument constructor lets
 * Gson build instances. The five-argument constructor leaves rank at 0 until setRank changes it,
 * for example through SortableList.appendList.
 */
package com.daltavex.hindapp.models;

import com.daltavex.hindapp.ui.callbacks.ListItem;
import com.daltavex.hindapp.ui.callbacks.TypedItem;
import com.google.gson.annotations.SerializedName;

public class TagModel implements TypedItem, ListItem, Comparable<TagModel> {

    @SerializedName("rank")
    int rank;

    @SerializedName("tag")
    String tag;

    @SerializedName("is_followed")
    boolean isFollowed;

    @SerializedName("users_post_count")
    int userPostCount;

    @SerializedName("users_followers_count")
    int usersFollowersCount;

    @SerializedName("tag_image_url")
    String tagImageUrl;

    public TagModel() {

    }

    public TagModel(String tag, boolean isFollowed, int userPostCount, int usersFollowersCount, String tagImageUrl) {
        this.tag = tag;
        this.isFollowed = isFollowed;
        this.userPostCount = userPostCount;
        this.usersFollowersCount = usersFollowersCount;
        this.tagImageUrl = tagImageUrl;
    }

    @Override
    public int getRank() {
        return rank;
    }

    @Override
    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getTag() {
        return tag;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public int getUserPostCount() {
        return userPostCount;
    }

    public int getUsersFollowersCount() {
        return usersFollowersCount;
    }

    public String getTagImageUrl() {
        return tagImageUrl;
    }

    public void setTagImageUrl(String tagImageUrl) {
        this.tagImageUrl = tagImageUrl;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }

    public void setUserPostCount(int userPostCount) {
        this.userPostCount = userPostCount;
    }

    public void setUsersFollowersCount(int usersFollowersCount) {
        this.usersFollowersCount = usersFollowersCount;
    }

    @Override
    public String getType() {
        return "TAG";
    }

    @Override
    public int compareTo(TagModel tagModel) {

        return ((Integer)getRank()).compareTo(tagModel.getRank());
    }
}
