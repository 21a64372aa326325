/*
 * Wraps the list of received notifications that the JSON carries under the response key; the list
 * is null when the key is absent.
 */
package com.daltavex.hindapp.data.users;

import com.daltavex.hindapp.models.NotificationReceived;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationsResponse {
    @SerializedName(value = "response")
    List<NotificationReceived> notifications;

    public List<NotificationReceived> getNotifications() {
        return notifications;
    }
}
