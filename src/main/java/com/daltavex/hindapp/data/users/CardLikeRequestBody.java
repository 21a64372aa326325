/*
 * Same shape as CardLikeRequest: like_ids and unlike_ids lists set once in the constructor and
 * read back through getters; default Gson omits a null list from the JSON.
 */
package com.daltavex.hindapp.data.users;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CardLikeRequestBody {
    public CardLikeRequestBody(List<String> likeIds, List<String> unLikeIds) {
        this.likeIds = likeIds;
        this.unlikeIds = unLikeIds;
    }

    @SerializedName(value = "like_ids")
    private List<String> likeIds;

    @SerializedName(value = "unlike_ids")
    private List<String> unlikeIds;

    public List<String> getLikeIds() {
        return likeIds;
    }

    public List<String> getUnlikeIds() {
        return unlikeIds;
    }
}
