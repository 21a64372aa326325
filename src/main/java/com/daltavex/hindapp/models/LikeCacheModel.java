/*
 * Realm cache of one item's like state, its like count and whether the state has been synced, with
 * id as the primary key so each id has one record.
 */
package com.daltavex.hindapp.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class LikeCacheModel extends RealmObject {
    @PrimaryKey
    String id;
    boolean like;
    /**
     * No constructor sets this flag, so every new record starts unsynced until setSynced(true) is
     * called.
     */
    private boolean synced;
    private int likeCount;

    public LikeCacheModel() {
    }

    /**
     * likeCount stays at its default of 0 with this constructor.
     */
    public LikeCacheModel(String id, boolean like) {
        this.id = id;
        this.like = like;
    }

    public LikeCacheModel(String id, boolean like, int likeCount) {
        this.id = id;
        this.like = like;
        this.likeCount = likeCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }
}
