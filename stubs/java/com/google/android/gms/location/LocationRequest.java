package com.google.android.gms.location;

/**
 * Stand-in for Play services' LocationRequest (com.google.android.gms.location; play-services-location
 * needs Play services to answer, so it is not used). Holds what the caller sets: the settings
 * stand-in reads the priority, the fused client stand-in the intervals.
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

    int getPriority() {
        return priority;
    }

    long getInterval() {
        return interval;
    }

    long getFastestInterval() {
        return fastestInterval;
    }
}
