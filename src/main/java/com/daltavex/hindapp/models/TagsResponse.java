/*
 * Gson-bound page of tags plus the offset string for fetching the next page; missing fields stay
 * null.
 */
package com.daltavex.hindapp.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TagsResponse {

    @SerializedName("offset")
    String offset;

    @SerializedName("tags")
    List<TagModel> tags;

    public String getOffset() {
        return offset;
    }

    public List<TagModel> getTags() {
        return tags;
    }
}
