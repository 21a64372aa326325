/*
 * Realm record holding a single string id, which is both the primary key and the JSON field "id"
 * when parsed with Gson.
 */
package com.daltavex.hindapp.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ChatModel extends RealmObject {
    @SerializedName(value = "id")
    @PrimaryKey
    String id;

    public ChatModel() {
    }

    public ChatModel(String id) {
        this.id = id;
    }

    /**
     * The card-id accessors read and write that same id field.
     */
    public String getCardId() {
        return id;
    }

    public void setCardId(String cardId) {
        this.id = cardId;
    }
}
