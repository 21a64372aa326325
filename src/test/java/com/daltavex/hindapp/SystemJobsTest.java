package com.daltavex.hindapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.fcm.MyFirebaseMessagingService;
import com.daltavex.hindapp.helpers.PublicNotificationService;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.helpers.RemoteConfigManager;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.models.NotificationReceived;
import com.daltavex.hindapp.receivers.ConnectivityChangeReceiver;
import com.daltavex.hindapp.receivers.InstallBroadcastReceiver;
import com.daltavex.hindapp.ui.activity.HomeNewActivity;
import com.daltavex.hindapp.ui.activity.OtherPersonProfileActivity;
import com.daltavex.hindapp.ui.activity.SplashActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** Jobs 3-15: links, pushes, notifications, background sync and the backend session. */
@RunWith(RobolectricTestRunner.class)
public class SystemJobsTest {

    private static int seq;

    private static Context app() {
        return MainApplication.getInstance();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** A data push as FCM hands it to the app's messaging service. */
    private static void push(Map<String, String> data) {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender@fcm.googleapis.com");
        message.setData(data);
        service.onMessageReceived(message.build());
    }

    private static Map<String, String> cardPush(String pushId, String cardId) {
        Map<String, String> data = new HashMap<>();
        data.put("push_id", pushId);
        data.put("key_ref", cardId);
        data.put("notification_key", cardId);
        data.put("title", "Lucknow");
        data.put("body", "Rain in the old city");
        return data;
    }

    private static Notification shown(String pushId) {
        for (Notification n : shadowOf(notifications()).getAllNotifications()) {
            if (pushId.equals(n.getGroup())) {
                return n;
            }
        }
        return null;
    }

    @Test
    public void pushShowsItsNotification() {
        String pushId = "push-show-" + (++seq);
        push(cardPush(pushId, "c2"));
        TestSupport.waitFor("the notification", () -> shown(pushId) != null);
        assertEquals("Rain in the old city", shown(pushId).extras.getString(Notification.EXTRA_TEXT));
        assertTrue(RealmHelper.getInstance().getNotification(pushId).getVisible());
    }

    @Test
    public void stickyPushRunsTheNotificationService() {
        MainApplication.getPrefs().setShouldStartPublicNotificationService(true);
        String pushId = "push-sticky-" + (++seq);
        push(cardPush(pushId, "c3"));
        Intent start = shadowOf(MainApplication.getInstance()).getNextStartedService();
        assertEquals(PublicNotificationService.class.getName(), start.getComponent().getClassName());
        PublicNotificationService service = Robolectric.buildService(PublicNotificationService.class, start).create().startCommand(0, 1).get();
        Notification foreground = shadowOf(service).getLastForegroundNotification();
        System.out.println("DBG " + foreground + " " + (foreground == null ? null : foreground.extras));
        assertNotNull(foreground);
    }

    @Test
    public void dismissingANotificationHidesIt() throws Exception {
        String pushId = "push-dismiss-" + (++seq);
        push(cardPush(pushId, "c4"));
        TestSupport.waitFor("the notification", () -> shown(pushId) != null);
        shown(pushId).deleteIntent.send();
        TestSupport.waitFor("hidden", () -> !RealmHelper.getInstance().getNotification(pushId).getVisible());
    }

    @Test
    public void openingASocialNotificationOpensTheProfile() throws Exception {
        MainApplication.getPrefs().setSubDistrictCode("UP_LKO_LKO");
        String pushId = "push-open-" + (++seq);
        Map<String, String> data = new HashMap<>();
        data.put("push_id", pushId);
        data.put("event_name", "SOCIAL_NOTIFICATION");
        data.put("user_id", "u2");
        data.put("title", "Ravi");
        data.put("body", "Ravi follows you");
        push(data);
        TestSupport.waitFor("the notification", () -> shown(pushId) != null);
        Intent open = shadowOf(shown(pushId).contentIntent).getSavedIntent();
        org.robolectric.android.controller.ActivityController<HomeNewActivity> controller = Robolectric.buildActivity(HomeNewActivity.class, open).create();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        controller.destroy();
        System.out.println("DBG " + next + " " + (next == null ? null : next.getExtras()));
        assertEquals(OtherPersonProfileActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void cleanUpDropsOldItemsAndKeepsNewOnes() throws Exception {
        long now = System.currentTimeMillis();
        String old = "clean-old-" + (++seq);
        String fresh = "clean-new-" + seq;
        GenericCard oldCard = new GenericCard();
        oldCard.setId(old);
        oldCard.setCreatedAt(now - 30 * 86400000L);
        oldCard.setFeedId("clean-up");
        GenericCard newCard = new GenericCard();
        newCard.setId(fresh);
        newCard.setCreatedAt(now);
        newCard.setFeedId("clean-up");
        RealmHelper.getInstance().saveCard(oldCard);
        RealmHelper.getInstance().saveCard(newCard);
        File pictures = app().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File oldPicture = new File(pictures, old + ".png");
        File newPicture = new File(pictures, fresh + ".png");
        File videos = new File(app().getExternalFilesDir(Environment.DIRECTORY_MOVIES), "MyVideosCache");
        videos.mkdirs();
        File oldVideo = new File(videos, old + ".mp4");
        File newVideo = new File(videos, fresh + ".mp4");
        for (File f : new File[]{oldPicture, newPicture, oldVideo, newVideo}) {
            assertTrue(f.createNewFile());
        }
        oldPicture.setLastModified(now - 2 * 3600000L);
        oldVideo.setLastModified(now - 4 * 86400000L);

        MainApplication.getInstance().getAppComponent().getDataManager().cleanDatabase();
        MainApplication.getInstance().getAppComponent().getDataManager().cleanVideos();
        TestSupport.waitFor("the clean-up", () -> !oldVideo.exists() && !RealmHelper.getInstance().hasCard(old, "clean-up"));
        assertTrue(RealmHelper.getInstance().hasCard(fresh, "clean-up"));
        assertFalse(oldPicture.exists());
        assertTrue(newPicture.exists());
        assertTrue(newVideo.exists());
    }

    @Test
    public void installReferrerPrefetchesItsCard() {
        RealmHelper.getInstance().deleteCardsById("c5", null);
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER");
        referrer.putExtra("referrer", "utm_source=share&utm_content=video/c5");
        referrer.setClass(app(), InstallBroadcastReceiver.class);
        app().sendBroadcast(referrer);
        TestSupport.waitFor("the referrer", () -> !android.text.TextUtils.isEmpty(MainApplication.getPrefs().getString("INSTALL_REFERRER", "")));
        TestSupport.waitFor("the card", () -> RealmHelper.getInstance().hasCard("c5"));
    }

    @Test
    public void remoteConfigRefreshUpdatesTheAppState() {
        RemoteConfigManager.getInstance().fetchConfig(false);
        TestSupport.waitFor("the config", () -> MainApplication.getPrefs().getLastConfigLoadTime() > 0);
    }

    @Test
    public void serverConfigShowsTheDiscoverTab() {
        MainApplication.getPrefs().setSubDistrictCode("UP_LKO_LKO");
        assertFalse(MainApplication.getPrefs().isEnableDiscoverTab());
        MainApplication.getInstance().getAppComponent().getTaskLauncher().fetchNotifications(true);
        TestSupport.waitFor("the config", () -> MainApplication.getPrefs().isEnableDiscoverTab());
        org.robolectric.android.controller.ActivityController<HomeNewActivity> controller = Robolectric.buildActivity(HomeNewActivity.class).create();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.discover_tab_view).getVisibility());
        controller.destroy();
    }

    @Test
    public void reconnectingRefreshesTheFeed() {
        ConnectivityChangeReceiver receiver = new ConnectivityChangeReceiver();
        app().registerReceiver(receiver, new android.content.IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.waitFor("the feed", () -> MainApplication.getPrefs().getLastConfigLoadTime() > 0);
    }

    @Test
    public void periodicSyncPollsTheBackend() throws Exception {
        MainApplication.getPrefs().setPollNotificationUrl("v1/notifications/poll/lucknow");
        WorkManagerImpl work = WorkManagerImpl.getInstance(app());
        String id = WorkManager.getInstance(app()).getWorkInfosForUniqueWork("sync_job").get().get(0).getId().toString();
        boolean[] done = new boolean[1];
        work.getProcessor().addExecutionListener((workSpecId, reschedule) -> done[0] = true);
        assertTrue(work.getProcessor().startWork(id));
        TestSupport.waitFor("the sync", () -> done[0]);
        TestSupport.waitFor("the polled notification", () -> shown("n1") != null);
    }

    @Test
    public void newPushTokenRegistersTheInstallation() throws Exception {
        String token = "token-" + (++seq);
        // FCM's library keeps the token it was issued in its store before it calls onNewToken.
        int version = app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionCode;
        app().getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                .putString("|T|" + app().getString(R.string.gcm_defaultSenderId) + "|*", new org.json.JSONObject()
                        .put("token", token).put("appVersion", String.valueOf(version))
                        .put("timestamp", System.currentTimeMillis()).toString()).commit();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onNewToken(token);
        TestSupport.waitFor("the installation", () -> !android.text.TextUtils.isEmpty(MainApplication.getPrefs().getInstallationId()));
        assertEquals(token, MainApplication.getPrefs().getPushToken());
    }

    @Test
    public void videoLinkOpensHomeOnItsCard() {
        MainApplication.getPrefs().setSubDistrictCode("UP_LKO_LKO");
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/video/c3"));
        com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer.serializeToIntentExtra(
                new com.google.firebase.dynamiclinks.internal.DynamicLinkData(null, "https://example.org/video/c3", 0, 0L, null, null),
                view, "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, view).setup().get();
        Intent[] next = new Intent[1];
        TestSupport.waitFor("the forward intent", () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(HomeNewActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("c3", next[0].getStringExtra("key_ref"));
    }
}
