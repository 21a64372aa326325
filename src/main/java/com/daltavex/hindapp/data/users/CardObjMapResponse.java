/*
 * Response holding card_obj_map, a string-keyed map whose values Gson leaves untyped as generic
 * maps, lists, strings or numbers.
 */
package com.daltavex.hindapp.data.users;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class CardObjMapResponse {
    @SerializedName(value = "card_obj_map")
    private Map<String, Object> cardObjMap;

    public Map<String, Object> getCardObjMap() {
        return cardObjMap;
    }
}
