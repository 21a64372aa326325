/*
 * Builds a search request serialized by Gson with query, offset and post_id keys. All three are
 * strings set by the constructor and changeable through setters.
 */
package com.daltavex.hindapp.models;

import com.google.gson.annotations.SerializedName;

public class SearchRequest {

    @SerializedName("query")
    String query;

    /**
     * Kept as a String, so offsets pass through as given, without numeric parsing.
     */
    @SerializedName("offset")
    String offset;

    @SerializedName("post_id")
    String postId;

    public SearchRequest(String query, String offset, String postId) {
        this.query = query;
        this.offset = offset;
        this.postId = postId;
    }

    public String getOffset() {
        return offset;
    }

    public String getPostId() {
        return postId;
    }

    public String getQuery() {
        return query;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
