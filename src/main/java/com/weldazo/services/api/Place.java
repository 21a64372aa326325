package com.weldazo.services.api;

import com.google.gson.a.a_2;
import com.google.gson.a.c_2;

/**
 * One address result. Every field is a String, including lat, lng, poiDist and streetDist, so any
 * numeric use needs parsing and must allow for null or empty values.
 */
public class Place {

    @a_2
    @c_2(a = "city")
    private String city;
    @a_2
    @c_2(a = "houseName")
    private String houseName;
    @a_2
    @c_2(a = "houseNumber")
    private String houseNumber;
    @a_2
    @c_2(a = "lat", b = {"latitude"})
    private String lat;
    @a_2
    @c_2(a = "lng", b = {"longitude"})
    private String lng;
    @a_2
    @c_2(a = "subDistrict")
    private String subDistrict;
    @a_2
    @c_2(a = "street")
    private String street;
    @a_2
    @c_2(a = "subSubLocality")
    private String subSubLocality;
    @a_2
    @c_2(a = "locality")
    private String locality;
    @a_2
    @c_2(a = "subLocality")
    private String subLocality;
    @a_2
    @c_2(a = "village")
    private String village;
    @a_2
    @c_2(a = "district")
    private String district;
    @a_2
    @c_2(a = "pincode")
    private String pincode;
    @a_2
    @c_2(a = "poi")
    private String poi;
    @a_2
    @c_2(a = "poi_dist")
    private String poiDist;
    @a_2
    @c_2(a = "area")
    private String area;
    @a_2
    @c_2(a = "formatted_address")
    private String formattedAddress;
    @a_2
    @c_2(a = "state")
    private String state;

    @a_2
    @c_2(a = "street_dist")
    private String streetDist;

    /**
     * Getters return null for any field that was never set or filled in.
     */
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
     * Coordinates come back as text exactly as stored; no conversion or range check is applied.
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

    /**
     * Distances are kept as text as well, with no unit attached in this class.
     */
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
     * Setters assign values as given, with no validation or trimming, so null and empty strings
     * pass through unchanged.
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
