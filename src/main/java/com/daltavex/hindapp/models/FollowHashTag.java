/*
 * Realm record of whether a hashtag id is followed and whether that state has been synced.
 */
package com.daltavex.hindapp.models;

import io.realm.RealmObject;

public class FollowHashTag extends RealmObject {
    /**
     * No primary key is declared, so Realm does not keep ids unique and several records can share
     * one id.
     */
    String id;
    boolean isFollowing;
    boolean synced;

    public FollowHashTag() {
    }

    public FollowHashTag(String id, boolean isFollowing, boolean synced) {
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
