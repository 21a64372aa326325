package com.daltavex.hindapp.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A card the user saved, kept by id only.
 */
public class BookmarkCard extends RealmObject {
    @PrimaryKey
    String id;

    public BookmarkCard() {
    }

    public BookmarkCard(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
