/*
 * A page of tags with an offset string and a reload_required flag; the flag reads false and the
 * list null when their keys are absent.
 */
package com.daltavex.hindapp.data.users;

import com.daltavex.hindapp.models.TagModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TagListResponse {

    @SerializedName(value = "offset")
    String offset;

    @SerializedName(value = "reload_required")
    boolean reloadRequired;

    @SerializedName(value = "tag_list")
    List<TagModel> tagList;

    public String getOffset() {
        return offset;
    }

    public boolean isReloadRequired() {
        return reloadRequired;
    }

    public List<TagModel> getTagList() {
        return tagList;
    }
}
