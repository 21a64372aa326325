/*
 * Holds one Gson-parsed page of tags: the tag list under tag_list, an offset string and a
 * reload_required flag. The list getter is named getTagsList.
 */
package com.daltavex.hindapp.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TagsPage {

    @SerializedName("offset")
    String offset;

    @SerializedName("reload_required")
    boolean reloadRequired;

    @SerializedName("tag_list")
    List<TagModel> tagList;

    public String getOffset() {
        return offset;
    }

    public List<TagModel> getTagsList() {
        return tagList;
    }

    public boolean isReloadRequired() {
        return reloadRequired;
    }
}
