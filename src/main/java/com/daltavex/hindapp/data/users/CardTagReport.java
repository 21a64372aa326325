/*
 * Report body built through setters and sent by Gson as card_id, tag, message and tag_name; fields
 * left unset stay null and are omitted from the JSON by default Gson.
 */
package com.daltavex.hindapp.data.users;

import com.google.gson.annotations.SerializedName;

public class CardTagReport {

    @SerializedName(value = "card_id")
    String cardId;

    @SerializedName(value = "tag")
    String tag;

    @SerializedName(value = "message")
    String message;

    @SerializedName(value = "tag_name")
    String tagName;

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
