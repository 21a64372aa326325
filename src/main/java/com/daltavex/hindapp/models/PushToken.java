/*
 * Holds a device push token and its notification flag, serialized by Gson as device_token and
 * push_notification_status. Both constructors store only these two values, and setters let callers
 * change either afterwards.
 */
package com.daltavex.hindapp.models;

import com.google.gson.annotations.SerializedName;

public class PushToken {

    /**
     * The enabled argument becomes push_notification_status in the serialized JSON.
     */
    public PushToken(String token, boolean enabled) {
        this.token = token;
        this.pushNotificationStatus = enabled;
    }

    // The two extra flags are accepted but not stored
    public PushToken(String token, boolean enabled, boolean firstFlag, boolean secondFlag) {
        this.token = token;
        this.pushNotificationStatus = enabled;
    }

    public boolean getPushNotificationStatus() {
        return pushNotificationStatus;
    }

    @SerializedName("device_token")
    private String token;

    @SerializedName("push_notification_status")
    private boolean pushNotificationStatus;

    public String getToken() {
        return token;
    }

    public void setPushNotificationStatus(boolean pushNotificationStatus) {
        this.pushNotificationStatus = pushNotificationStatus;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
