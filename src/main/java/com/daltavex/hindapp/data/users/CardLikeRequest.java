/*
 * Request body carrying two id lists that Gson writes as like_ids and unlike_ids; the constructor
 * stores both references as passed, and default Gson leaves a null list out of the output.
 */
package com.daltavex.hindapp.data.users;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CardLikeRequest {
    public CardLikeRequest(List<String> likeIds, List<String> unLikeIds) {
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
