/*
 * Holds one address result as plain strings that Gson fills from JSON, using the key named by each
 * field's SerializedName. PlaceResponse carries a list of these under "results". Coordinates and
 * distances are kept as text, so callers parse them themselves. Any key missing from the JSON
 * leaves its field null, and the getters and setters read and write fields with no checks.
 */
package com.weldazo.services.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Place {

    /**
     * Every field here is marked Expose, so it is still read and written when Gson is set to skip
     * fields without that mark.
     */
    @Expose
    @SerializedName(value = "city")
    private String city;
    @Expose
    @SerializedName(value = "houseName")
    private String houseName;
    @Expose
    @SerializedName(value = "houseNumber")
    private String houseNumber;
    /**
     * When reading, Gson fills this from either "lat" or "latitude", but it always writes it back
     * as "lat"; lng below works the same way with "longitude".
     */
    @Expose
    @SerializedName(value = "lat", alternate = {"latitude"})
    private String lat;
    @Expose
    @SerializedName(value = "lng", alternate = {"longitude"})
    private String lng;
    @Expose
    @SerializedName(value = "subDistrict")
    private String subDistrict;
    @Expose
    @SerializedName(value = "street")
    private String street;
    @Expose
    @SerializedName(value = "subSubLocality")
    private String subSubLocality;
    @Expose
    @SerializedName(value = "locality")
    private String locality;
    @Expose
    @SerializedName(value = "subLocality")
    private String subLocality;
    @Expose
    @SerializedName(value = "village")
    private String village;
    @Expose
    @SerializedName(value = "district")
    private String district;
    @Expose
    @SerializedName(value = "pincode")
    private String pincode;
    @Expose
    @SerializedName(value = "poi")
    private String poi;
    /**
     * The JSON key here is snake_case ("poi_dist") while the Java name is camelCase;
     * formatted_address and street_dist below differ from their fields in the same way.
     */
    @Expose
    @SerializedName(value = "poi_dist")
    private String poiDist;
    @Expose
    @SerializedName(value = "area")
    private String area;
    @Expose
    @SerializedName(value = "formatted_address")
    private String formattedAddress;
    @Expose
    @SerializedName(value = "state")
    private String state;

    @Expose
    @SerializedName(value = "street_dist")
    private String streetDist;

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public String getHouseName() {
        return houseName;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    /**
     * Returns the raw string, for example "28.6" stays text; a caller that needs a number must
     * parse it and handle null or malformed values.
     */
    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getLocality() {
        return locality;
    }

    public String getPincode() {
        return pincode;
    }

    public String getPoi() {
        return poi;
    }

    public String getPoiDist() {
        return poiDist;
    }

    public String getArea() {
        return area;
    }

    public String getState() {
        return state;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetDist() {
        return streetDist;
    }

    public String getSubDistrict() {
        return subDistrict;
    }

    public String getSubLocality() {
        return subLocality;
    }

    public String getSubSubLocality() {
        return subSubLocality;
    }

    public String getVillage() {
        return village;
    }

    /**
     * Setters store whatever they are given, including null or empty strings, with no validation.
     */
    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public void setPoiDist(String poiDist) {
        this.poiDist = poiDist;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setStreetDist(String streetDist) {
        this.streetDist = streetDist;
    }

    public void setSubDistrict(String subDistrict) {
        this.subDistrict = subDistrict;
    }

    public void setSubLocality(String subLocality) {
        this.subLocality = subLocality;
    }

    public void setSubSubLocality(String subSubLocality) {
        this.subSubLocality = subSubLocality;
    }

    public void setVillage(String village) {
        this.village = village;
    }

}
