/*
 * Gson model of action parameters: text, url, image data, two optional flags, an event name and a
 * free-form map of event values. The flags are boxed Booleans, so a flag missing from the JSON
 * stays null, not false, and callers must allow for null.
 */
package com.daltavex.hindapp.payload;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class MessageParams {
    @SerializedName("text")
    private String text;
    @SerializedName("url")
    private String url;
    @SerializedName("image_data")
    private String imageData;
    @SerializedName("open_outside")
    private Boolean openOutside;
    @SerializedName("prefer_chrome")
    private Boolean preferChrome;
    @SerializedName("event_name")
    private String eventName;
    /**
     * Gson fills untyped map values with its default types, such as Double for numbers.
     */
    @SerializedName("event_values")
    private Map<String, Object> eventValues;

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public String getImageData() {
        return imageData;
    }

    public Boolean getOpenOutside() {
        return openOutside;
    }

    public Boolean getPreferChrome() {
        return preferChrome;
    }

    public String getEventName() {
        return eventName;
    }

    public Map<String, Object> getEventValues() {
        return eventValues;
    }
}
