/*
 * Realm record of a user id's follow state plus a synced flag; id is the primary key, so each user
 * id maps to one record.
 */
package com.daltavex.hindapp.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class FollowUser extends RealmObject {
    @PrimaryKey
    String id;
    boolean isFollowing;
    boolean synced;

    public FollowUser() {
    }

    /**
     * With this constructor, both isFollowing and synced keep Java's default of false.
     */
    public FollowUser(String id) {
        this.id = id;
    }


    public FollowUser(String id, boolean isFollowing, boolean synced) {
        this.id = id;
        this.isFollowing = isFollowing;
        this.synced = synced;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isFollowing() {
        return isFollowing;
    }

    public void setFollowing(boolean following) {
        isFollowing = following;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

}
