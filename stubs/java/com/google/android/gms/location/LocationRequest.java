package com.google.android.gms.location;

/**
 * Stand-in for Play services' LocationRequest (com.google.android.gms.location; play-services-location
 * needs Play services to answer, so it is not used). Holds what the caller sets; the fused client
 * stand-in hands the interval on to Android's LocationManager.
 */
public class LocationRequest {

    private int priority = 102;
    private long interval = 3600000L;
    private long fastestInterval = 600000L;

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    long getFastestInterval() {
        return fastestInterval;
    }
}
