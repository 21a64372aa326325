/*
 * Paged card response with a tag_info TagModel; getModel is an alias that returns the same object
 * as getTagInfo.
 */
package com.daltavex.hindapp.data.users;

import com.daltavex.hindapp.models.TagModel;
import com.google.gson.annotations.SerializedName;

public class TagCardsResponse extends PagedCardResponse {

    @SerializedName(value = "tag_info")
    TagModel tagInfo;

    public TagModel getTagInfo() {
        return tagInfo;
    }

    public TagModel getModel() {
        return getTagInfo();
    }
}
