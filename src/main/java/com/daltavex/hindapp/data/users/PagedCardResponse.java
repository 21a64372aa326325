/*
 * Card list response that several subclasses extend: the card metadata list, min_card_id, reload
 * and sync flags and a total count. Each subclass adds one more object read from the same JSON.
 */
package com.daltavex.hindapp.data.users;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PagedCardResponse {
    @SerializedName(value = "card_list")
    List<CardItem> cardMetaDataList;

    @SerializedName(value = "min_card_id")
    String minCardId;

    @SerializedName(value = "reload_required")
    boolean reloadRequired;

    @SerializedName(value = "sync_done")
    boolean syncDone;

    /**
     * Primitive int, so an absent total_count reads 0.
     */
    @SerializedName(value = "total_count")
    int totalCount;

    public List<CardItem> getCardMetaDataList() {
        return cardMetaDataList;
    }

    public String getMinCardId() {
        return minCardId;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public boolean isReloadRequired() {
        return reloadRequired;
    }

    public boolean isSyncDone() {
        return syncDone;
    }
}
