/*
 * Keeps a keyword, a reference location and a keyword flag read from JSON by Gson; the fields are
 * private and only have getters.
 */
package com.weldazo.services.api.autosuggest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * AtlasExplainationModel
 *
 */
public class AtlasExplaination {


    @SerializedName("keyword")
    @Expose
    private String keyword;


    @SerializedName("refLocation")
    @Expose
    private String refLocation;


    /**
     * Stays false when the JSON lacks this key.
     */
    @SerializedName("isKeyword")
    @Expose
    private boolean isKeyword;

    public String getKeyword() {
        return keyword;
    }

    public String getRefLocation() {
        return refLocation;
    }

    public boolean isIsKeyword() {
        return isKeyword;
    }
}
