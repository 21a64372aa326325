/*
 * Routes Firebase Cloud Messaging callbacks. Freshchat pushes go to that SDK, and other pushes
 * with a non-empty data map become a NotificationReceived. Token refreshes are passed on to
 * AppsFlyer, the app's sync helper and Freshchat. onMessageReceived calls handleRemoteMessage,
 * which runs three filters and then uses shouldDisplay to choose between showing the push through
 * handleNotification and only updating the stored copy in Realm. handleNotification handles edits
 * of an earlier push, found by prevPushId, as well as fresh pushes.
 */
package com.daltavex.hindapp.fcm;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppConstants;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.NotificationUtils;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.models.NotificationReceived;
import com.crashlytics.android.Crashlytics;
import com.freshchat.consumer.sdk.Freshchat;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Either returns early or computes a notification id and shows the push. An edit with action
     * DELETE (compared ignoring case) dismisses the earlier push and stops, and any action other
     * than DELETE or REPLACE is dropped.
     */
    private void handleNotification(NotificationReceived notificationReceived) {
        Context applicationContext = getApplicationContext();
        int notificationId;
        if (NotificationUtils.isPushEdit(notificationReceived)) {
            if ("DELETE".equalsIgnoreCase(notificationReceived.getAction())) {
                NotificationUtils.dismissNotification(applicationContext, notificationReceived.getPrevPushId());
                return;
            } else if (!"REPLACE".equalsIgnoreCase(notificationReceived.getAction())) {
                return;
            } else {
                // REPLACE goes ahead only when the earlier push is stored, is visible and has a
                // notification id; firstNonNull turns a null visible flag into false. The new push
                // then takes over the earlier push id, persistence and notification id, so its
                // content overwrites the same system notification.
                NotificationReceived prevNotification = RealmHelper.getInstance().getNotification(notificationReceived.getPrevPushId());
                if (prevNotification != null && AppUtils.firstNonNull(prevNotification.getVisible(), false) && prevNotification.getNotificationId() != null) {
                    notificationReceived.setPushId(prevNotification.getPushId());
                    notificationReceived.setPersistent(prevNotification.isPersistent());
                    notificationId = NotificationUtils.computeNotificationId(prevNotification);
                } else {
                    return;
                }
            }
        } else {
            // For a fresh push, the video card is added and its media fetch is started before the
            // notification is shown. Other notifications with the same notification key, except
            // this push id, are dismissed.
            NotificationUtils.addVideoCard(notificationReceived.getKeyRef(), notificationReceived.getTime(), notificationReceived.getTenant(), notificationReceived.getBody());
            notificationId = NotificationUtils.computeNotificationId(notificationReceived);
            handleMedia(notificationReceived.getKeyRef(), notificationReceived.getCdnUrl());
            NotificationUtils.dismissOtherNotifications(applicationContext, notificationReceived.getNotificationKey(), notificationReceived.getPushId());
        }
        NotificationUtils.showNotification(applicationContext, notificationReceived, notificationId, AppConstants.PushType.GCM.toString());
    }

    private void handleRemoteMessage(final RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // The receive time is saved to prefs before any filter runs, so pushes that are dropped
        // below still update it.
        NotificationReceived notificationReceived = new NotificationReceived(data, true, System.currentTimeMillis(), 0, remoteMessage.getPriority());
        MainApplication.getPrefs().setLastPushReceivedTime(System.currentTimeMillis());
        if (!NotificationUtils.isLoggedIn(notificationReceived)) {
            return;
        }
        if (!NotificationUtils.isAlwaysShown(notificationReceived)) {
            return;
        }
        if (!NotificationUtils.isValidNotification(notificationReceived)) {
            return;
        }
        if (NotificationUtils.shouldDisplay(notificationReceived)) {
            handleNotification(notificationReceived);
            // This runs even when handleNotification returned early for a dropped or unmatched
            // edit.
            NotificationUtils.markAsShown(notificationReceived);
        } else {
            // A push that is not displayed only updates an already stored copy with the same push
            // id: it records the FCM receive time, sets the received-from-FCM flag and marks it
            // shown. Failures here are logged, not thrown.
            try {
                NotificationReceived existingNotification = RealmHelper.getInstance().getNotification(notificationReceived.getPushId());
                if (existingNotification != null) {
                    existingNotification.setGcmTime(System.currentTimeMillis());
                    existingNotification.setReceivedFromGcm(true);
                    NotificationUtils.markAsShown(existingNotification);
                }
            } catch (Exception ex) {
                Crashlytics.logException(ex);
            }
        }
    }

    private void updateTokens(String refreshedToken) {
        // The three consumers are called in order inside one try, so if one throws, the later ones
        // are skipped and the exception is only logged.
        try {
            AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), refreshedToken);
            MainApplication.getInstance().getAppComponent().getSyncHelper().updatePushToken();
            Freshchat.getInstance(getApplicationContext()).setPushRegistrationToken(refreshedToken);
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }
    }

    private void handleMedia(String cardId, String cdnUrl) {
        // Hands the card id and CDN url to the sync helper's fetchCard, with 0 and false as the
        // remaining arguments.
        MainApplication.getInstance().getAppComponent().getSyncHelper().fetchCard(getApplicationContext(), cardId, 0, cdnUrl, false);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (Freshchat.isFreshchatNotification(remoteMessage)) {
            Freshchat.handleFcmMessage(getApplicationContext(), remoteMessage);
        } else {
            // A non-Freshchat message with an empty data map is ignored.
            if (!AppUtils.isEmptyMap(remoteMessage.getData())) {
                handleRemoteMessage(remoteMessage);
            }
        }
    }

    @Override
    public void onNewToken(String forceToken) {
        // The token argument is not used. The current token is read asynchronously from
        // FirebaseInstanceId and, on success, saved to prefs before it is sent to the consumers
        // and the refresh is logged. A failed task is logged and nothing is stored.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Crashlytics.logException(task.getException());
                            return;
                        }
                        String refreshedToken = task.getResult().getToken();
                        MainApplication.getPrefs().setPushToken(refreshedToken);
                        updateTokens(refreshedToken);
                        AnalyticsHelper.logTokenRefresh();
                    }
                });
    }

}
