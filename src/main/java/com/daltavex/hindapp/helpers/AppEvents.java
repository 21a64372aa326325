package com.daltavex.hindapp.helpers;

import android.app.Notification;
import android.widget.RemoteViews;

/**
 * EventBus events posted by the helpers' services. They carry the same data as the CardModels
 * holders they extend.
 */
public class AppEvents {

    /**
     * A notification whose big picture still has to be loaded from imageUrl before it is shown
     * again under notificationId.
     */
    public static class ImageLoadEvent extends CardModels.NotificationData {

        public ImageLoadEvent(String imageUrl, Notification notification, RemoteViews remoteViews, String pushId, int notificationId) {
            super(imageUrl, notification, remoteViews, pushId, notificationId);
        }

        public String getImageUrl() {
            return getTitle();
        }

        public String getPushId() {
            return getTag();
        }

        public int getNotificationId() {
            return getId();
        }
    }

    /**
     * The document type index of an upload that ended; delivered to CountHolder subscribers.
     */
    public static class UploadResultEvent extends CardModels.CountHolder {

        public UploadResultEvent(int documentType) {
            super(documentType);
        }
    }
}
