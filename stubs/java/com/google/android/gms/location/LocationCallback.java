package com.google.android.gms.location;

/**
 * Stand-in for Play services' LocationCallback (com.google.android.gms.location): receives the
 * fixes the fused client stand-in gets from Android's LocationManager.
 */
public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
