/*
 * Stores one recent search, either a user or a hashtag, as a Realm record whose fields Gson maps
 * from the JSON keys shown. The two converting constructors copy a UserItem or TagModel into
 * shared fields, set the type marker and stamp createdAt. getUserInfoModel and getHashTagModel
 * rebuild the matching object, isUserObject and isHashTagObject tell which applies, and rank
 * drives compareTo.
 */
package com.daltavex.hindapp.models;

import com.daltavex.hindapp.data.users.UserItem;
import com.daltavex.hindapp.ui.callbacks.ListItem;
import com.daltavex.hindapp.ui.callbacks.TypedItem;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RecentSearchModel extends RealmObject implements TypedItem, ListItem, Comparable<RecentSearchModel> {
    /**
     * For users this holds the user id; for tags it holds the tag text itself, so two records
     * built from the same tag share one key.
     */
    @PrimaryKey
    @SerializedName("id")
    String id;
    @SerializedName("photo_url")
    String imageUrl;
    @SerializedName("name")
    String name;
    @SerializedName("users_followers_count")
    int followersCount;
    @SerializedName("post_count")
    int userPostCount;
    /**
     * "USER" or "TAG" when set by the converting constructors; null after the no-arg constructor
     * until setType is called.
     */
    @SerializedName("type")
    String type;
    @SerializedName("is_followed")
    boolean isFollowed;
    @SerializedName("user_name")
    String userName;
    @SerializedName("distance")
    String distance;
    @SerializedName("rank")
    int rank;
    /**
     * Epoch milliseconds at construction when built from a user or tag; 0 with the no-arg
     * constructor unless setCreatedAt is used.
     */
    @SerializedName("createdAt")
    long createdAt;

    public RecentSearchModel() {
    }

    /**
     * Counts and rank are not taken from the user and stay 0.
     */
    public RecentSearchModel(UserItem userItem) {
        this.type = "USER";
        this.id = userItem.getId();
        this.imageUrl = userItem.getPhotoUrl();
        this.isFollowed = userItem.isFollowed();
        this.name = userItem.getName();
        this.userName = userItem.getUserName();
        this.distance = userItem.getDistance();
        this.createdAt = System.currentTimeMillis();
    }

    /**
     * The tag text fills both id and name; follow state, followers count and rank keep their
     * defaults.
     */
    public RecentSearchModel(TagModel tagModel) {
        this.type = "TAG";
        this.id = tagModel.getTag();
        this.imageUrl = tagModel.getTagImageUrl();
        this.name = tagModel.getTag();
        this.userPostCount = tagModel.getUserPostCount();
        this.createdAt = System.currentTimeMillis();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getFollowersCount() {
        return followersCount;
    }

    public void setFollowersCount(int followersCount) {
        this.followersCount = followersCount;
    }

    public int getUserPostCount() {
        return userPostCount;
    }

    public void setUserPostCount(int userPostCount) {
        this.userPostCount = userPostCount;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setFollowed(boolean isFollowed) {
        this.isFollowed = isFollowed;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    @Override
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Matching ignores case, so "tag" also counts. Throws NullPointerException when type is still
     * null.
     */
    public boolean isHashTagObject() {
        return type.equalsIgnoreCase("TAG");
    }

    public boolean isUserObject() {
        return type.equalsIgnoreCase("USER");
    }

    /**
     * Builds a fresh TagModel on each call, using id as the tag because the tag constructor stored
     * the tag text there; followed state and followers count are false and 0 unless set
     * afterwards.
     */
    public TagModel getHashTagModel() {
        TagModel tagModel = new TagModel();
        tagModel.setTag(getId());
        tagModel.setFollowed(isFollowed());
        tagModel.setTagImageUrl(getImageUrl());
        tagModel.setUserPostCount(getUserPostCount());
        tagModel.setUsersFollowersCount(getFollowersCount());

        return tagModel;
    }

    /**
     * The counts and rank held here are not passed to the new UserItem.
     */
    public UserItem getUserInfoModel() {
        UserItem userInfoModel = new UserItem();
        userInfoModel.setId(getId());
        userInfoModel.setName(getName());
        userInfoModel.setUserName(getUserName());
        userInfoModel.setDistance(getDistance());
        userInfoModel.setPhotoUrl(getImageUrl());
        userInfoModel.setFollowed(isFollowed());

        return userInfoModel;
    }

    @Override
    public void setRank(int rank) {
        this.rank = rank;
    }

    @Override
    public int getRank() {
        return rank;
    }

    @Override
    public int compareTo(RecentSearchModel o) {
        // Ascending by rank: rank 1 against rank 3 gives a negative result, so rank 1 sorts first.
        // Integer.compareTo does not subtract, so extreme ranks cannot overflow.
        return Integer.valueOf(getRank()).compareTo(o.getRank());
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getCreatedAt() {
        return createdAt;
    }

}
