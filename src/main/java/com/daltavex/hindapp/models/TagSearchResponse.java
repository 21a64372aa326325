/*
 * Gson-bound page of tag results, with the offset string for the next request.
 */
package com.daltavex.hindapp.models;

import com.daltavex.hindapp.ui.callbacks.TypedItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TagSearchResponse {

    @SerializedName("offset")
    String offset;

    @SerializedName("tags")
    List<TagModel> tags;

    public String getOffset() {
        return offset;
    }

    /**
     * Returns a new list typed as TypedItem that holds the same tag objects. It is null when tags
     * were absent and empty when the tag list is empty.
     */
    public List<TypedItem> getSearchItems() {
        if(tags == null) { return null; }
        List<TypedItem> searchItems = new ArrayList<>();
        searchItems.addAll(tags);
        return searchItems;
    }

    public List<TagModel> getTags() {
        return tags;
    }
}
