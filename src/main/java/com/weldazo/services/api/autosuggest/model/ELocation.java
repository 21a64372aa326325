package com.weldazo.services.api.autosuggest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One place of an Autosuggest response: name, address, position and the address parts.
 */
public class ELocation {

  @SerializedName(value = "eLoc")
  @Expose
  public String eLoc;

  @SerializedName(value = "placeName")
  @Expose
  public String placeName;

  @SerializedName(value = "placeAddress")
  @Expose
  public String placeAddress;

  /**
   * Boxed, so a place sent without coordinates has null here rather than 0.0.
   */
  @SerializedName(value = "latitude")
  @Expose
  public Double latitude;

  @SerializedName(value = "longitude")
  @Expose
  public Double longitude;

  @SerializedName(value = "addressTokens")
  @Expose
  public AddressTokens addressTokens;

  public String getPlaceId() {
    return eLoc;
  }
}
