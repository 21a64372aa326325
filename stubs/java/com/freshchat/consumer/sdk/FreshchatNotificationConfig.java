/*
 * Each setter only stores its value and returns this for chaining; in this stub nothing but
 * toString reads the stored values.
 */
package com.freshchat.consumer.sdk;

/**
 * Stand-in for Freshchat's FreshchatNotificationConfig (com.freshchat.consumer.sdk, not served by
 * the registry): how chat notifications would look. The stand-in shows none.
 */
public class FreshchatNotificationConfig {

    private boolean soundEnabled;
    private int smallIcon;
    private String activityOnFinish;
    private int priority;
    private int importance;

    public FreshchatNotificationConfig setNotificationSoundEnabled(boolean enabled) {
        this.soundEnabled = enabled;
        return this;
    }

    public FreshchatNotificationConfig setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public FreshchatNotificationConfig launchActivityOnFinish(String activityClassName) {
        this.activityOnFinish = activityClassName;
        return this;
    }

    public FreshchatNotificationConfig setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public FreshchatNotificationConfig setImportance(int importance) {
        this.importance = importance;
        return this;
    }

    @Override
    public String toString() {
        return "sound=" + soundEnabled + " icon=" + smallIcon + " onFinish=" + activityOnFinish
                + " priority=" + priority + " importance=" + importance;
    }
}
