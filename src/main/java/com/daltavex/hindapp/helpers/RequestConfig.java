/*
 * Holds a token and a map of header entries, with each name mapped to a Pair of strings; getText
 * and getPlainText both return the token unchanged.
 */
package com.daltavex.hindapp.helpers;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

public class RequestConfig {
    String token;

    public String getToken() {
        return token;
    }

    /**
     * The text with its links turned back into plain #tags and @names, i.e. the token.
     */
    public String getText() {
        return getToken();
    }

    public String getPlainText() {
        return getToken();
    }

    public void copyFrom(RequestConfig config) {
        token = config.getToken();

        // Merges rather than replaces: keys from config overwrite matching ones here, keys only in
        // this map stay, and a null source map leaves the headers untouched.
        if (config.getHeaders() != null) {
            this.headers.putAll(config.getHeaders());
        }
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setHeaders(Map<String, Pair<String, String>> headers) {
        this.headers = headers;
    }

    public Map<String, Pair<String, String>> getHeaders() {
        return headers;
    }

    /**
     * Starts as an empty HashMap; setHeaders assigns the caller's map itself, so copyFrom later
     * writes into that same map.
     */
    Map<String, Pair<String, String>> headers = new HashMap<>();
}
