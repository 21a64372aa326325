package com.weldazo.services.api.autosuggest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Autosuggest answer: the places matching the query, best first. Null when the key is absent.
 */
public class AutoSuggestAtlasResponse {

    @SerializedName("suggestedLocations")
    @Expose
    private List<ELocation> suggestedLocations;

    public List<ELocation> getSuggestedLocations() {
        return suggestedLocations;
    }
}
