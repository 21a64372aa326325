/*
 * Gson model of a chosen location: plus code, address, latitude and longitude, id, name, caption
 * and the parts of an administrative address. The setters for locality, postal code and
 * sub-district turn an empty or null string into null, so those fields hold either real text or
 * null and never "". The latitude, longitude, address, id, name, plus code and caption setters
 * store exactly what they are given.
 */
package com.daltavex.hindapp.models;

import android.text.TextUtils;
import com.google.gson.annotations.SerializedName;

public class LocationInfo {

    @SerializedName(value = "location_plus_code")
    String locationPlusCode;

    @SerializedName(value = "location_address")
    String locationAddress;

    /**
     * Coordinates are kept as strings, so "28.61" stays text; any numeric use needs parsing by the
     * reader.
     */
    @SerializedName(value = "location_lat")
    String latitude;

    @SerializedName(value = "location_long")
    String longitude;

    @SerializedName(value = "location_id")
    String locationId;

    @SerializedName(value = "location_locality")
    String locality;

    @SerializedName(value = "location_admin_area")
    String adminArea;

    @SerializedName(value = "location_postal_code")
    String postalCode;

    @SerializedName(value = "location_sub_district")
    String subDistrict;

    @SerializedName(value = "location_sub_admin_area")
    String subAdminArea;

    @SerializedName(value = "location_name")
    String locationName;

    @SerializedName(value = "caption")
    String caption;

    /**
     * Leaves every field null, for Gson or for callers that fill the object through the setters.
     */
    public LocationInfo() {

    }

    public String getAdminArea() {
        return adminArea;
    }

    public String getCaption() {
        return caption;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLocality() {
        return locality;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getLocationPlusCode() {
        return locationPlusCode;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getSubAdminArea() {
        return subAdminArea;
    }

    public String getSubDistrict() {
        return subDistrict;
    }

    public void setAdminArea(String adminArea) {
        this.adminArea = TextUtils.isEmpty(locality) ? null : adminArea;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    /**
     * Stores the text unchanged, with no parsing or range check, so an out-of-range value such as
     * "95.0" is kept as is.
     */
    public void setLatitude(String lat) {
        this.latitude = lat;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so setLocality("") and setLocality(null)
     * both leave locality null.
     */
    public void setLocality(String locality) {
        this.locality =  TextUtils.isEmpty(locality) ? null : locality;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    /**
     * The plus code is stored as given, with no format check.
     */
    public void setLocationPlusCode(String locationPlusCode) {
        this.locationPlusCode = locationPlusCode;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * As with locality, an empty postal code is stored as null.
     */
    public void setPostalCode(String postalCode) {
        this.postalCode = TextUtils.isEmpty(postalCode) ? null : postalCode;
    }

    public void setSubAdminArea(String subAdminArea) {
        this.subAdminArea = TextUtils.isEmpty(locality) ? null : subAdminArea;
    }

    /**
     * An empty sub-district is stored as null, so readers only ever see null or non-empty text.
     */
    public void setSubDistrict(String subDistrict) {
        this.subDistrict = TextUtils.isEmpty(subDistrict) ? null : subDistrict;
    }
}
