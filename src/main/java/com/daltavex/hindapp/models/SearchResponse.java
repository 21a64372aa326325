/*
 * Gson binds the three parts of a combined search reply (tags, top results and users) to these
 * fields by their serialized names; a part missing from the JSON stays null.
 */
package com.daltavex.hindapp.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResponse {

    @SerializedName("tags_response")
    TagsResponse tagsResponse;

    @SerializedName("top_response")
    List<RecentSearchModel> topResponse;

    @SerializedName("users_response")
    UsersResponse2 usersResponse;

    public TagsResponse getTagsResponse() {
        return tagsResponse;
    }

    public List<RecentSearchModel> getTopResponse() {
        return topResponse;
    }

    public UsersResponse2 getUsersResponse() {
        return usersResponse;
    }
}
