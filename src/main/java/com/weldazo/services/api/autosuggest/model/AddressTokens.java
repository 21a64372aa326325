/*
 * Holds the address parts of one autosuggest result as plain public strings that Gson fills from
 * JSON keys of the same names. A key absent from the response leaves its field null, so callers
 * read fields directly without getters and must expect null in any of them.
 */
package com.weldazo.services.api.autosuggest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This class contains the AddressTokens information returned in an Autosuggest response from the
 * Autosuggest API service
 *
 */
public class AddressTokens {


  /**
   * The SerializedName value, not the Java field name, ties each field to its JSON key.
   */
  @SerializedName(value = "houseName")
  @Expose
  public String houseName;


  @SerializedName(value = "houseNumber")
  @Expose
  public String houseNumber;


  @SerializedName(value = "street")
  @Expose
  public String street;


  @SerializedName(value = "locality")
  @Expose
  public String locality;


  @SerializedName(value = "district")
  @Expose
  public String district;


  @SerializedName(value = "village")
  @Expose
  public String village;


  @SerializedName(value = "subDistrict")
  @Expose
  public String subDistrict;


  @SerializedName(value = "subLocality")
  @Expose
  public String subLocality;


  @SerializedName(value = "city")
  @Expose
  public String city;


  @SerializedName(value = "subSubLocality")
  @Expose
  public String subSubLocality;


  @SerializedName(value = "state")
  @Expose
  public String state;


  @SerializedName(value = "poi")
  @Expose
  public String poi;


  @SerializedName(value = "pincode")
  @Expose
  public String pincode;



}
