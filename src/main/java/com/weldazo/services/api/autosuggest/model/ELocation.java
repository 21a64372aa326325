package com.weldazo.services.api.autosuggest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One place in an autosuggest answer.
 */
public class ELocation {

    /**
     * The place's eLoc code, its id.
     */
    @SerializedName("eLoc")
    @Expose
    public String eLoc;

    @SerializedName("placeName")
    @Expose
    public String placeName;

    @SerializedName("placeAddress")
    @Expose
    public String placeAddress;

    @SerializedName("latitude")
    @Expose
    public Double latitude;

    @SerializedName("longitude")
    @Expose
    public Double longitude;

    @SerializedName("addressTokens")
    @Expose
    public AddressTokens addressTokens;

    public String getPlaceId() {
        return eLoc;
    }
}
