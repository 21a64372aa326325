package com.daltavex.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's analytics SDK client (com.daltavex.analytics, not served by the
 * registry): nothing is sent to a collector. Tracked events (name and a copy of the params), the
 * user id and the merged user properties are kept in memory and written to android.util.Log.
 */
public class AnalyticsClient {

    private static final String TAG = "AnalyticsClient";
    /** Only the newest events are kept. */
    private static final int MAX_EVENTS = 500;

    private static AnalyticsClient singleton;

    private final String writeKey;
    private final boolean defaultTracking;
    private final List<Map<String, Object>> events = new ArrayList<>();
    private final UserProperties userProperties = new UserProperties();
    private String userId;

    private AnalyticsClient(String writeKey, boolean defaultTracking) {
        this.writeKey = writeKey;
        this.defaultTracking = defaultTracking;
    }

    public static synchronized void setSingletonInstance(AnalyticsClient analyticsClient) {
        singleton = analyticsClient;
    }

    /** The instance set with setSingletonInstance, or a new one with no write key. */
    public static synchronized AnalyticsClient with(Context context) {
        if (singleton == null) {
            singleton = new AnalyticsClient(null, false);
        }
        return singleton;
    }

    public synchronized void track(String eventName, EventParams params) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("event", eventName);
        event.put("user_id", userId);
        if (params != null) {
            event.putAll(params);
        }
        if (events.size() >= MAX_EVENTS) {
            events.remove(0);
        }
        events.add(event);
        Log.i(TAG, "track " + event);
    }

    public synchronized void identify(UserProperties properties) {
        userProperties.putAll(properties);
        Log.i(TAG, "identify " + userId + " " + userProperties);
    }

    /** options: per-call delivery options; the stand-in delivers nothing, so they are not used. */
    public synchronized void identify(String userId, UserProperties properties, Map<String, Object> options) {
        this.userId = userId;
        identify(properties);
    }

    public static class AnalyticsClientBuilder {
        private final String writeKey;
        private boolean defaultTracking;

        public AnalyticsClientBuilder(Context context, String writeKey) {
            this.writeKey = writeKey;
        }

        /** Kept as a setting; the stand-in records only the events the app tracks itself. */
        public AnalyticsClientBuilder enableDefaultTracking() {
            defaultTracking = true;
            return this;
        }

        public AnalyticsClient build() {
            Log.i(TAG, "client built, default tracking " + defaultTracking);
            return new AnalyticsClient(writeKey, defaultTracking);
        }
    }
}
