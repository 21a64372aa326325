package com.google.android.gms.location;

import android.content.Context;

/**
 * Stand-in for Play services' LocationServices (com.google.android.gms.location): its clients
 * hand on to Android's own LocationManager instead of Play services.
 */
public class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
