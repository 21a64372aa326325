/*
 * Runs startup maintenance in a fixed order. It refreshes the location, handles notification
 * registration and the auth token, and cleans stored videos and the database when due. It then
 * polls the notification API at a throttled rate, and finally syncs config, settings,
 * subscriptions and profile when online. Polled notifications newer than the last stored
 * notification time go through NotificationUtils checks; accepted ones become a card, an alert and
 * a system notification. All state lives in MainApplication's preferences and data manager; the
 * class keeps none of its own.
 */
package com.daltavex.hindapp.helpers;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.models.NotificationReceived;
import com.daltavex.hindapp.network.api.ApiServices;
import com.daltavex.hindapp.data.users.NotificationsResponse;

import java.util.Collections;
import java.util.List;

public class NotificationSyncHelper {

    /**
     * Uses the device location only when fine-location permission is granted and the location is
     * not set manually. Otherwise it asks the data manager for a location only if one was captured
     * but never updated (update time 0).
     */
    private static void refreshLocationOrPoll() {
        if (PermissionChecker.hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION) &&
                !MainApplication.getPrefs().isLocationManual()) {
            LocationHelper locationHelper = new LocationHelper(MainApplication.getInstance());
            locationHelper.fetchLastLocation(false);
        } else {
            if (MainApplication.getPrefs().getLocationUpdateTime() == 0 && MainApplication.getPrefs().isLocationCaptured()) {
                MainApplication.getInstance().getAppComponent().getDataManager().fetchLocation();
            }
        }
    }

    private static void showAlert(final String title, final String message) {
        MainApplication.getInstance().getAppComponent().getDataManager().fetchCard(
                MainApplication.getInstance(), title, 0, message, true);
    }

    /**
     * Returns false when the notification poll fails or any step throws, with the exception logged
     * to Crashlytics. Returns true when startup tasks are skipped or every step finishes. A failed
     * poll returns before the settings sync runs.
     */
    public static boolean runStartupTasks(Context context) {
        try {
            if (!MainApplication.getInstance().shouldSkipStartupTasks()) {
                refreshLocationOrPoll();
                ensureUserData();
                checkExpiry();
                refreshTimestamp();
                if (!syncNotificationsFromServer()) {
                    return false;
                }
                applyDefaultSettings();
            }
            return true;
        } catch (Exception ex) {
            com.crashlytics.android.Crashlytics.logException(ex);
            return false;
        }
    }

    /**
     * Returns true only when the notification passes the login, validity and display checks. It is
     * then stored, marked visible and recorded as shown, in that order.
     */
    private static boolean processNotification(NotificationReceived notification) {
        if (!NotificationUtils.isLoggedIn(notification)) {
            return false;
        }
        if (!NotificationUtils.isValidNotification(notification)) {
            return false;
        }
        boolean shouldShow = NotificationUtils.shouldDisplay(notification);
        if (!shouldShow) {
            return false;
        } else {
            storeNotification(notification);
            notification.setVisible(true);
            NotificationUtils.markAsShown(notification);
            return true;
        }
    }

    private static void storeNotification(NotificationReceived notification) {
        // Push-edit notifications get no card, alert or system notification here, yet
        // processNotification still marks them visible and shown.
        boolean isPushEdit = NotificationUtils.isPushEdit(notification);

        if (!isPushEdit) {
            NotificationUtils.addVideoCard(notification.getKeyRef(), notification.getTime(),
                    notification.getTenant(), notification.getBody());
            int notificationId = NotificationUtils.computeNotificationId(notification);

            // The alert uses the key reference as its title and the CDN URL as its message.
            showAlert(notification.getKeyRef(), notification.getCdnUrl());
            NotificationUtils.dismissOtherNotifications(MainApplication.getInstance(),
                    notification.getNotificationKey(), notification.getPushId());
            NotificationUtils.showNotification(MainApplication.getInstance(),
                    notification, notificationId, AppConstants.PushType.POLL.toString());
        }
    }

    /**
     * Skipped entirely when no network is available. It always returns true, so it never fails the
     * startup sequence.
     */
    private static boolean applyDefaultSettings() {
        if (NetworkUtils.isNetworkAvailable(MainApplication.getInstance())) {
            MainApplication.getInstance().getAppComponent().getDataManager().syncConfig(true);
            MainApplication.getInstance().getAppComponent().getDataManager().syncSettings(
                    null, true);
            MainApplication.getInstance().getAppComponent().getDataManager().syncSubscriptions(
                    null, true);
            MainApplication.getInstance().getAppComponent().getDataManager().syncProfile(true);
        }
        return true;
    }

    /**
     * Requests notification registration only while no registration id is stored; the auth token
     * refresh runs every time.
     */
    private static boolean ensureUserData() {
        String regId = MainApplication.getPrefs()
                .getNotificationRegId();
        if (TextUtils.isEmpty(regId)) {
            MainApplication.getInstance().getAppComponent().getDataManager().registerForNotifications();
        }

        UserDataHelper.refreshAuthToken(null, null);
        return true;
    }

    private static boolean refreshTimestamp() {
        long lastCleanTime = MainApplication.getPrefs().getLastDatabaseCleanTime();

        // A stored time of 0 gives a diff far above the threshold, so the cleanup runs.
        long diff = System.currentTimeMillis() - lastCleanTime;
        // 48 hours
        if (diff >= 172800000L) {
            MainApplication.getInstance().getAppComponent().getDataManager().cleanDatabase();
        }
        return true;
    }

    private static void checkExpiry() {
        long lastCleanTime = MainApplication.getPrefs().getVideosLastCleanTime();

        long diff = System.currentTimeMillis() - lastCleanTime;
        // 48 hours
        if (diff >= 172800000L) {
            MainApplication.getInstance().getAppComponent().getDataManager().cleanVideos();
        }
    }

    /**
     * Returns true when polling is disabled, paused, throttled, skipped for an empty polling key,
     * or finished. Returns false only if something throws.
     */
    private static Boolean syncNotificationsFromServer() {
        try {
            boolean apiCalled = false;
            AppPreferences prefs = MainApplication.getPrefs();

            if (prefs.isPollingDisabled()) {
                return true;
            }

            // The pause ends at its start time plus its duration; until then the poll is skipped.
            long cachedTime = prefs.getPollingPauseStart() + prefs.getPollingPauseDuration();

            long currentTime = System.currentTimeMillis();
            if (cachedTime > currentTime) {
                return true;
            }

            // poll at most once every 25 minutes
            long diff = System.currentTimeMillis() - prefs.getLastGcmPollingTime();
            // A negative diff, meaning the stored poll time lies in the future, does not block
            // polling. Example: a last poll 10 minutes ago gives a diff of 600000, which is under
            // 1500000, so this run is skipped.
            if (diff >= 0 && diff < 1500000L) {
                return true;
            }

            int notificationsShown = 0;
            int totalNotifications = 0;

            ApiServices apiServices = MainApplication.getInstance().getAppComponent().getApiServices();
            if (!TextUtils.isEmpty(prefs.getPollingKey())) {
                retrofit2.Response<NotificationsResponse> response = apiServices.getFeedApi().pollNotifications(prefs.getPollingKey()).execute();
                // An unsuccessful or empty response leaves the last polling time unchanged, so the
                // next run can poll again without waiting 25 minutes.
                if (response != null && response.isSuccessful() && response.body() != null) {
                    apiCalled = true;
                    List<NotificationReceived> notifications = response.body().getNotifications();
                    if (notifications == null) {
                        notifications = Collections.emptyList();
                    }
                    if (!AppUtils.isEmptyCollection(notifications)) {
                        totalNotifications = notifications.size();
                    }
                    for (NotificationReceived notification : notifications) {
                        // Read on each pass rather than once, so any change to the stored time
                        // made while handling earlier items is seen. Items at or before this time
                        // are skipped.
                        long lastNotificationTime = prefs.getLastNotificationTime();
                        if (notification.getTime() <= lastNotificationTime) {
                            continue;
                        }

                        boolean alertShown = processNotification(notification);
                        if (alertShown) {
                            notificationsShown++;
                        }
                    }

                    prefs.setLastGcmPollingTime(System.currentTimeMillis());
                }
            }

            // Logged whether or not the API was called; apiCalled stays false when the key is
            // empty or the response failed.
            AnalyticsHelper.logPollingApiCall(apiCalled, notificationsShown, totalNotifications,
                    MainApplication.getPrefs().isNotificationsEnabled(), prefs.getPollingKey());
            return true;
        } catch (Exception e) {
            com.crashlytics.android.Crashlytics.logException(e);
        }
        return false;
    }

}
