package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Performance's Trace (com.google.firebase.perf.metrics, not served by the
 * registry): measures the time from start to stop and logs it with the attributes.
 */
public class Trace {

    private static final String TAG = "FirebasePerformance";

    private final String name;
    private final Map<String, String> attributes = new LinkedHashMap<>();
    private long startMillis = -1;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        startMillis = SystemClock.elapsedRealtime();
    }

    public void putAttribute(String attribute, String value) {
        synchronized (attributes) {
            attributes.put(attribute, value);
        }
    }

    /** A trace stopped without being started is logged as such and has no duration. */
    public void stop() {
        if (startMillis < 0) {
            Log.w(TAG, "Trace " + name + " stopped without being started");
            return;
        }
        long duration = SystemClock.elapsedRealtime() - startMillis;
        startMillis = -1;
        synchronized (attributes) {
            Log.i(TAG, "Trace " + name + ": " + duration + " ms " + attributes);
        }
    }
}
