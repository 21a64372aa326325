/*
 * Carries one suggested search parsed by Gson, with public fields plus getters and setters for the
 * text parts and a combined display string.
 */
package com.weldazo.services.api.autosuggest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * SuggestedSearchAtlasModel
 *
 */
public class SuggestedSearchAtlas {

    @SerializedName("identifier")
    @Expose
    public String identifier;

    @SerializedName("hyperLink")
    @Expose
    public String hyperLink;

    @SerializedName("keyword")
    @Expose
    public String keyword;

    @SerializedName("location")
    @Expose
    public String location;

    /**
     * Has no accessor here and stays 0 when the key is absent.
     */
    @SerializedName("orderIndex")
    @Expose
    public long orderIndex;

    public String getHyperLink() {
        return hyperLink;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getLocation() {
        return location;
    }

    /**
     * Joins keyword, identifier and location with single spaces, e.g. "cafe", "near", "park" gives
     * "cafe near park"; a null part shows as the text null.
     */
    public String getSearchStringToShow() {
        return keyword + " " + identifier + " " + location;
    }

    public void setHyperLink(String hyperLink) {
        this.hyperLink = hyperLink;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
