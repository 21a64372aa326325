package com.daltavex.analytics;

import java.util.LinkedHashMap;

/**
 * Stand-in for the maker's analytics SDK (com.daltavex.analytics, not served by the registry):
 * named values that describe the user.
 */
public class UserProperties extends LinkedHashMap<String, Object> {

    public UserProperties putValue(String key, Object value) {
        put(key, value);
        return this;
    }
}
