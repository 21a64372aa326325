/*
 * Stores a user's profile fields as a Realm object that Gson also fills from snake_case keys. A
 * copy constructor duplicates another instance through its getters, and only distance and follow
 * state have setters.
 */
package com.daltavex.hindapp.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class UserDetails extends RealmObject{
    @SerializedName("id")
    String id;

    @SerializedName("name")
    String name;

    @SerializedName("photo_url")
    String photoUrl;

    @SerializedName("is_followed")
    boolean isFollowed;

    @SerializedName("user_name")
    String userName;

    @SerializedName("rank")
    int rank;

    @SerializedName("bio")
    String bio;

    /**
     * Held as a String, so any formatting comes from the payload or from setDistance.
     */
    @SerializedName("distance")
    String distance;

    /**
     * Realm requires a public no-argument constructor for model classes.
     */
    public UserDetails() {
    }

    /**
     * Copies field by field through getters; a null source returns early, leaving every field at
     * its default (null, false or 0).
     */
    public UserDetails(UserDetails userDetails) {
        if (userDetails == null) {
            return;
        }
        this.id = userDetails.getId();
        this.name = userDetails.getName();
        this.photoUrl = userDetails.getPhotoUrl();
        this.isFollowed = userDetails.isFollowed();
        this.userName = userDetails.getUserName();
        this.bio = userDetails.getBio();
        this.rank = userDetails.getRank();
        this.distance = userDetails.getDistance();
    }

    public String getBio() {
        return bio;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getRank() {
        return rank;
    }

    public String getUserName() {
        return userName;
    }

    public String getDistance() {
        return distance;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }
}
