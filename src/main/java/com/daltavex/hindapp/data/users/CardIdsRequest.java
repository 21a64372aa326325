/*
 * Request body wrapping a list of card ids under the card_ids key; the list reference is stored as
 * passed.
 */
package com.daltavex.hindapp.data.users;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CardIdsRequest {
    public CardIdsRequest(List<String> cardsToLoad) {
        this.cardIds = cardsToLoad;
    }

    @SerializedName(value = "card_ids")
    private List<String> cardIds;
}
