/*
 * Enumerates named events with their string values, and offers lookup by string and a comma-joined
 * list of the values not marked internal-only.
 */
package com.daltavex.hindapp.ui.customviews;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public enum TrackingEvent {
    SWIPE_UP("swipe_up"),
    SWIPE_DOWN("swipe_down"),
    SWIPE_RIGHT("swipe_right"),
    SHARE("share"),
    TOGGLE_ACTION_BAR("toggle_action_bar"),
    MARK_CARD_FOR_DELETION("mark_card_for_deletion"),
    FETCH_AUTH_TOKEN("fetch_auth_token"),
    OPEN_URL("open_url"),
    ANALYTICS("analytics"),
    DFP_AD_CLICKED("dfp_ad_clicked", true),
    DFP_AD_CLICKED_WITHOUT_APP_SWITCH("dfp_ad_clicked_without_app_switch", true);

    private final String value;
    private final boolean internalOnly;

    TrackingEvent(String value) {
        this(value, false);
    }

    TrackingEvent(String value, boolean internalOnly) {
        this.value = value;
        this.internalOnly = internalOnly;
    }

    /**
     * Returns null for a null or empty string and for any string that matches no constant;
     * matching is exact and case-sensitive.
     */
    static TrackingEvent fromValue(String value) {
        if (TextUtils.isEmpty(value)) return null;
        for (TrackingEvent event: TrackingEvent.values()) {
            if (event.value.equals(value))
                return event;
        }
        return null;
    }

    /**
     * Skips the two DFP entries, the only ones built with internalOnly true, so the result starts
     * swipe_up,swipe_down and ends with analytics.
     */
    public static String joinedValues() {
        List<String> values = new ArrayList<>();
        for (TrackingEvent event: TrackingEvent.values()) {
            if (!event.internalOnly) values.add(event.value);
        }
        return TextUtils.join(",", values);
    }

    public String getValue() { return value; }
}
