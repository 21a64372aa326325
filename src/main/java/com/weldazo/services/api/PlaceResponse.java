/*
 * Wraps one decoded reply: the "results" array becomes a list of Place, alongside a numeric
 * responseCode and a version string.
 */
package com.weldazo.services.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlaceResponse {


    /**
     * Stays null rather than empty when the JSON has no "results" key, so check it before
     * iterating.
     */
    @Expose
    @SerializedName(value = "results")
    private List<Place> places = null;
    /**
     * This is a primitive long, so a missing key reads as 0, not null.
     */
    @Expose
    @SerializedName(value = "responseCode")
    private long responseCode;
    @Expose
    @SerializedName(value = "version")
    private String version;

    public List<Place> getPlaces() {
        return places;
    }

    public long getResponseCode() {
        return responseCode;
    }

    public String getVersion() {
        return version;
    }
    public void setPlaces(List<Place> places) {
        this.places = places;
    }

    public void setResponseCode(long responseCode) {
        this.responseCode = responseCode;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
