package com.daltavex.hindapp.models;

import com.google.gson.annotations.SerializedName;
import com.weldazo.services.api.autosuggest.model.ELocation;

import java.util.List;

/**
 * Place suggestions for a search text, as answered by PlacesApi.getLocationSuggestions. The list
 * is null when the key is absent.
 */
public class SuggestionResponse {
    @SerializedName(value = "suggestedLocations")
    List<ELocation> suggestedLocations;

    public List<ELocation> getSuggestedLocations() {
        return suggestedLocations;
    }
}
