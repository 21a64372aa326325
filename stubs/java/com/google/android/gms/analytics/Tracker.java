package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Analytics v4's Tracker (com.google.android.gms.analytics, not served by the
 * registry in a version that resolves): keeps the tracker-wide values, merges them into every hit
 * sent, and keeps and logs the hits instead of sending them.
 */
public class Tracker {

    private static final String TAG = "GoogleAnalytics";
    /** Only the newest hits are kept. */
    private static final int MAX_HITS = 500;

    private final Map<String, String> values = new HashMap<>();
    private final List<Map<String, String>> hits = new ArrayList<>();

    Tracker(String trackingId) {
        values.put("&tid", trackingId);
    }

    /** A null value removes the key. */
    public synchronized void set(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void setSessionTimeout(long sessionTimeoutSeconds) {
        set("&sessionTimeout", String.valueOf(sessionTimeoutSeconds));
    }

    public void setSampleRate(double sampleRate) {
        set("&sf", String.valueOf(sampleRate));
    }

    public void enableExceptionReporting(boolean enable) {
        set("&exceptionReporting", String.valueOf(enable));
    }

    public void enableAdvertisingIdCollection(boolean enable) {
        set("&ate", enable ? "1" : "0");
    }

    public void enableAutoActivityTracking(boolean enable) {
        set("&autoActivityTracking", String.valueOf(enable));
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(values);
        hit.putAll(params);
        if (hits.size() >= MAX_HITS) {
            hits.remove(0);
        }
        hits.add(hit);
        Log.i(TAG, "hit " + hit);
    }
}
