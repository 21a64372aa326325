package com.google.android.gms.location;

/**
 * Stand-in for Play services' LocationSettingsResponse (com.google.android.gms.location): the
 * answer of the SettingsClient stand-in when the device's location is on.
 */
public class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
