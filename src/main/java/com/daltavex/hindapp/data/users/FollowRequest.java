/*
 * Request body with follow_ids and unfollow_ids lists, stored as passed by the constructor and
 * written by Gson; it has no getters.
 */
package com.daltavex.hindapp.data.users;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FollowRequest {
    public FollowRequest(List<String> followIds, List<String> unFollowIds) {
        this.followIds = followIds;
        this.unfollowIds = unFollowIds;
    }

    @SerializedName(value = "follow_ids")
    List<String> followIds;

    @SerializedName(value = "unfollow_ids")
    List<String> unfollowIds;
}
