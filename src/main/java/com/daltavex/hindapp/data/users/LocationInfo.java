/*
 * Location details read from JSON: coordinates, postal and administrative area names, district
 * data, a poll notification URL, tenant and region, all exposed through getters only.
 */
package com.daltavex.hindapp.data.users;

import com.google.gson.annotations.SerializedName;

public class LocationInfo {

    /**
     * Latitude and longitude are boxed Doubles, so a missing key yields null, and unboxing that in
     * a caller throws NullPointerException.
     */
    @SerializedName(value = "latitude")
    Double latitude;

    @SerializedName(value = "longitude")
    Double longitude;

    @SerializedName(value = "postal_code")
    String postalCode;

    @SerializedName(value = "admin_area")
    String adminArea;

    @SerializedName(value = "sub_admin_area")
    String subAdminArea;

    @SerializedName(value = "locality")
    String locality;

    @SerializedName(value = "sub_district")
    String subDistrict;

    /**
     * Kept as a String; Gson also accepts a JSON number here and stores its text.
     */
    @SerializedName(value = "sub_district_code")
    String subDistrictCode;

    @SerializedName(value = "district")
    String district;

    /**
     * Stored as the raw string from the JSON; nothing here checks that it is a well-formed URL.
     */
    @SerializedName(value = "poll_notification_url")
    String pollNotificationUrl;

    @SerializedName(value = "tenant")
    String tenant;

    @SerializedName(value = "region")
    String region;

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getAdminArea() {
        return adminArea;
    }

    public String getSubAdminArea() {
        return subAdminArea;
    }

    public String getLocality() {
        return locality;
    }

    public String getSubDistrict() {
        return subDistrict;
    }

    public String getSubDistrictCode() {
        return subDistrictCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getPollNotificationUrl() {
        return pollNotificationUrl;
    }

    public String getTenant() {
        return tenant;
    }

    public String getRegion() {
        return region;
    }
}
