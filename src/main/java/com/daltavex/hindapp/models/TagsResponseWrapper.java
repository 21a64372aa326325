/*
 * Unwraps the tags_response object of a Gson payload into a TagSearchResponse, null when the key
 * is absent.
 */
package com.daltavex.hindapp.models;

import com.google.gson.annotations.SerializedName;

public class TagsResponseWrapper {
    @SerializedName("tags_response")
    TagSearchResponse tagsResponse;

    public TagSearchResponse getTagsResponse() {
        return tagsResponse;
    }
}
