package com.daltavex.analytics;

import java.util.LinkedHashMap;

/**
 * Stand-in for the maker's analytics SDK (com.daltavex.analytics, not served by the registry):
 * the named values sent with one event.
 */
public class EventParams extends LinkedHashMap<String, Object> {

    public EventParams putValue(String key, Object value) {
        put(key, value);
        return this;
    }
}
