/*
 * Drives the app's background paths and checks what they leave behind: pushes and their
 * notifications, clean-up of the store and the video cache, the install referrer, remote and
 * server config, connectivity changes, the periodic sync, token registration, resolved links and
 * sign-in. Helpers build each input as the platform would deliver it, for example a message handed
 * to the set-up messaging service, or a view intent carrying dynamic-link data given to the
 * splash. Results are read from the notification manager's shadow, the RealmHelper store, the
 * preferences, the event bus and the backend over HTTP. The store and WorkManager outlive a single
 * test, so seq makes every push and card id unique and runSync() resets what an earlier test used.
 */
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
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.fcm.MyFirebaseMessagingService;
import com.daltavex.hindapp.helpers.CardModels;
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
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;
import com.google.firebase.messaging.RemoteMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/** Links, pushes, notifications, background sync and the backend session. */
@RunWith(RobolectricTestRunner.class)
public class SystemJobsTest {

    /**
     * Shared by all tests and never reset, so each id built from it differs from any an earlier
     * test in the same JVM left in the store.
     */
    private static int seq;

    private static Context app() {
        return MainApplication.getInstance();
    }

    /**
     * Used together with shadowOf to read what the app posted.
     */
    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** A data push as FCM hands it to the app's messaging service. */
    private static void push(Map<String, String> data) {
        // setupService creates the service and runs onCreate before the message is delivered.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The builder requires a destination; all of the push's content travels in the data map
        // set on the next line.
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender@fcm.googleapis.com");
        message.setData(data);
        service.onMessageReceived(message.build());
    }

    /**
     * key_ref and notification_key both carry the card id; push_id is what shown() later matches
     * against the notification's group.
     */
    private static Map<String, String> cardPush(String pushId, String cardId) {
        Map<String, String> data = new HashMap<>();
        data.put("push_id", pushId);
        data.put("key_ref", cardId);
        data.put("notification_key", cardId);
        data.put("title", "Lucknow");
        data.put("body", "Rain in the old city");
        return data;
    }

    /** A GET on the stand-in backend, as a client with these headers would send it. */
    private static String get(String path, String... headers) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(
                System.getProperty("hindapp.backend") + path).openConnection();
        // Headers come as name, value pairs, so ("x-user-id", uid) sets one header; an odd count
        // throws ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < headers.length; i += 2) {
            http.setRequestProperty(headers[i], headers[i + 1]);
        }
        // A non-200 status is returned as text, for example "HTTP 401", so tests can assert on a
        // refusal without handling the IOException that getInputStream would throw.
        if (http.getResponseCode() != 200) {
            return "HTTP " + http.getResponseCode();
        }
        try (Scanner in = new Scanner(http.getInputStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // body as one token.
            return in.useDelimiter("\\A").next();
        }
    }

    /** A VIEW intent for the link, with the dynamic-link data Play services adds to a resolved link. */
    private static Intent resolvedLink(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // The link data is serialized into the intent under the extra name the dynamic-links
        // library uses, with the link itself as the deep link.
        SafeParcelableSerializer.serializeToIntentExtra(
                new DynamicLinkData(null, link, 0, 0L, null, null),
                view, "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA");
        return view;
    }

    /** Starts the launcher with the intent and returns what it opens next. */
    private static Intent launch(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent as it returns it, so the intent is kept in
        // next[0]; the one-element array is needed because a lambda can capture only effectively
        // final locals.
        TestSupport.waitFor("the next screen", () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    private static Notification shown(String pushId) {
        // Notifications are matched by group rather than by id, since the app posts each push
        // under its push id as the group; null means none is showing.
        for (Notification n : shadowOf(notifications()).getAllNotifications()) {
            if (pushId.equals(n.getGroup())) {
                return n;
            }
        }
        return null;
    }

    @Test
    public void pushShowsItsNotification() {
        // seq is incremented once and the result reused, so this id is unique within the JVM.
        String pushId = "push-show-" + (++seq);
        push(cardPush(pushId, "c2"));
        TestSupport.waitFor("the notification", () -> shown(pushId) != null);
        assertEquals("Rain in the old city", shown(pushId).extras.getString(Notification.EXTRA_TEXT));
        // Once shown, the stored record of the push is marked visible.
        assertTrue(RealmHelper.getInstance().getNotification(pushId).getVisible());
    }

    @Test
    public void stickyPushRunsTheNotificationService() {
        // a sync an earlier test started writes the server's config: it ends first
        TestSupport.waitForTasks();
        // With this flag on, a push also starts PublicNotificationService; the start intent is
        // read back from the application's shadow because Robolectric does not run the service.
        MainApplication.getPrefs().setShouldStartPublicNotificationService(true);
        String pushId = "push-sticky-" + (++seq);
        push(cardPush(pushId, "c3"));
        Intent start = shadowOf(MainApplication.getInstance()).getNextStartedService();
        assertEquals(PublicNotificationService.class.getName(), start.getComponent().getClassName());
        // The service is built from that intent and sent one start command with flags 0 and start
        // id 1.
        PublicNotificationService service = Robolectric.buildService(PublicNotificationService.class, start).create().startCommand(0, 1).get();
        assertEquals(PublicNotificationService.notificationId, shadowOf(service).getLastForegroundNotificationId());
        Notification ongoing = shadowOf(service).getLastForegroundNotification();
        assertEquals("Rain in the old city", ongoing.extras.getString(Notification.EXTRA_TEXT));
        // FLAG_ONGOING_EVENT set in flags means the user cannot swipe the foreground notification
        // away.
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    }

    @Test
    public void dismissingANotificationHidesIt() throws Exception {
        String pushId = "push-dismiss-" + (++seq);
        push(cardPush(pushId, "c4"));
        TestSupport.waitFor("the notification", () -> shown(pushId) != null);
        // Sending the delete intent does what a swipe-away does; the test then waits for the
        // stored record's visible flag to clear.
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
        // getSavedIntent returns the intent wrapped in the tap's PendingIntent; HomeNewActivity is
        // run only through create(), and the profile start is read from its shadow.
        Intent open = shadowOf(shown(pushId).contentIntent).getSavedIntent();
        ActivityController<HomeNewActivity> controller = Robolectric.buildActivity(HomeNewActivity.class, open).create();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        // The destroy runs before the asserts, so the activity is released even when an assert
        // fails.
        controller.destroy();
        assertEquals(OtherPersonProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("u2", next.getStringExtra(OtherPersonProfileActivity.EXTRA_USER_ID));
    }

    @Test
    public void cleanUpDropsOldItemsAndKeepsNewOnes() throws Exception {
        // In milliseconds 86400000 is a day and 3600000 an hour: the old card is 30 days old, the
        // old push 20 days, the old picture 2 hours and the old video 4 days, while the new items
        // are current.
        long now = System.currentTimeMillis();
        String old = "clean-old-" + (++seq);
        String fresh = "clean-new-" + seq;
        GenericCard oldCard = new GenericCard();
        oldCard.setId(old);
        // The long literal keeps 30 * 86400000, which is 2,592,000,000, from overflowing int.
        oldCard.setCreatedAt(now - 30 * 86400000L);
        oldCard.setFeedId("clean-up");
        GenericCard newCard = new GenericCard();
        newCard.setId(fresh);
        newCard.setCreatedAt(now);
        newCard.setFeedId("clean-up");
        RealmHelper.getInstance().saveCard(oldCard);
        RealmHelper.getInstance().saveCard(newCard);
        NotificationReceived oldPush = new NotificationReceived();
        oldPush.setPushId(old);
        oldPush.setTime(now - 20 * 86400000L);
        RealmHelper.getInstance().saveNotification(oldPush);
        File pictures = app().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File oldPicture = new File(pictures, old + ".png");
        File newPicture = new File(pictures, fresh + ".png");
        // The videos go into MyVideosCache under the external movies directory, the directory the
        // video clean-up is expected to empty.
        File videos = new File(app().getExternalFilesDir(Environment.DIRECTORY_MOVIES), "MyVideosCache");
        videos.mkdirs();
        File oldVideo = new File(videos, old + ".mp4");
        File newVideo = new File(videos, fresh + ".mp4");
        for (File f : new File[]{oldPicture, newPicture, oldVideo, newVideo}) {
            // createNewFile must return true for all four files, which the seq-based names ensure.
            assertTrue(f.createNewFile());
        }
        // Only the old files are backdated; the new ones keep their creation time.
        oldPicture.setLastModified(now - 2 * 3600000L);
        oldVideo.setLastModified(now - 4 * 86400000L);

        MainApplication.getInstance().getAppComponent().getDataManager().cleanDatabase();
        MainApplication.getInstance().getAppComponent().getDataManager().cleanVideos();
        // The clean-up finishes off the test thread, so the test waits for both files to be gone
        // and the clean time to be recorded before checking the store.
        TestSupport.waitFor("the clean-up", () -> !oldVideo.exists() && !oldPicture.exists()
                && MainApplication.getPrefs().getLastDatabaseCleanTime() > 0);
        assertFalse(RealmHelper.getInstance().hasCard(old, "clean-up"));
        // Each card is looked up by id within the feed "clean-up", under which both were saved.
        assertTrue(RealmHelper.getInstance().hasCard(fresh, "clean-up"));
        assertNull(RealmHelper.getInstance().getNotification(old));
        assertTrue(newPicture.exists());
        assertTrue(newVideo.exists());
    }

    /** Past its budgets, the video cache keeps the newest videos and deletes the older ones. */
    @Test
    public void videoCacheKeepsTheNewestVideos() throws Exception {
        long now = System.currentTimeMillis();
        File videos = new File(app().getExternalFilesDir(Environment.DIRECTORY_MOVIES), "MyVideosCache");
        videos.mkdirs();
        // Three files of 125 MB, 10 MB and 10 MB, aged 5 minutes, 10 minutes and 2 hours.
        File newest = cachedVideo(videos, "trim-newest", now - 5 * 60000L, 125);
        File recent = cachedVideo(videos, "trim-recent", now - 10 * 60000L, 10);
        File older = cachedVideo(videos, "trim-older", now - 2 * 3600000L, 10);
        MainApplication.getInstance().getAppComponent().getDataManager().cleanVideos();
        // now is taken before the clean, so a clean time at or after it can only come from this
        // run.
        TestSupport.waitFor("the trim", () -> MainApplication.getPrefs().getVideosLastCleanTime() >= now);
        assertTrue(newest.exists());
        assertTrue(recent.exists());
        // the newer videos, past their own 120 MB, leave the older ones too little of their 20 MB
        assertFalse(older.exists());
    }

    private static File cachedVideo(File dir, String name, long modified, int megabytes) throws Exception {
        File file = new File(dir, name + ".mp4");
        try (java.io.RandomAccessFile out = new java.io.RandomAccessFile(file, "rw")) {
            // setLength sizes the file without writing data; the long arithmetic gives 125 * 1024
            // * 1024 = 131,072,000 bytes for the largest.
            out.setLength(megabytes * 1024L * 1024L);
        }
        // The time is set after the file has been sized and closed, so that resizing does not move
        // it back to the present.
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void installReferrerPrefetchesItsCard() {
        // Removing c5 first means the later hasCard shows that the referrer fetched the card, not
        // that another test left it behind.
        RealmHelper.getInstance().deleteCardsById("c5", null);
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER");
        // The card id travels in utm_content after "video/".
        referrer.putExtra("referrer", "utm_source=share&utm_content=video/c5");
        // setClass makes the broadcast explicit, so it goes to InstallBroadcastReceiver by class
        // rather than by action.
        referrer.setClass(app(), InstallBroadcastReceiver.class);
        app().sendBroadcast(referrer);
        // The first wait is for the raw referrer stored under INSTALL_REFERRER, the second for the
        // card fetched into the store.
        TestSupport.waitFor("the referrer", () -> !TextUtils.isEmpty(MainApplication.getPrefs().getString("INSTALL_REFERRER", "")));
        TestSupport.waitFor("the card", () -> RealmHelper.getInstance().hasCard("c5"));
    }

    @Test
    public void remoteConfigRefreshUpdatesTheAppState() {
        RemoteConfigManager.getInstance().fetchConfig(false);
        // the app state it refreshes first is the backend's config
        TestSupport.waitFor("the config", () -> "Watch local news on the app".equals(MainApplication.getPrefs().getAppShareMessage()));
    }

    @Test
    public void serverConfigShowsTheDiscoverTab() {
        // a sync an earlier test started writes the server's config: it ends first
        TestSupport.waitForTasks();
        MainApplication.getPrefs().setSubDistrictCode("UP_LKO_LKO");
        // The flag is forced off so the first Home shows the tab GONE whatever an earlier sync
        // stored; fetchNotifications(true) then fetches a config that turns it on.
        MainApplication.getPrefs().setEnableDiscoverTab(false);
        // create() alone inflates the layout and applies the flag, so no resume is needed to read
        // the tab's visibility.
        ActivityController<HomeNewActivity> before = Robolectric.buildActivity(HomeNewActivity.class).create();
        assertEquals(View.GONE, before.get().findViewById(R.id.discover_tab_view).getVisibility());
        before.destroy();

        MainApplication.getInstance().getAppComponent().getTaskLauncher().fetchNotifications(true);
        TestSupport.waitFor("the config", () -> MainApplication.getPrefs().isEnableDiscoverTab());
        ActivityController<HomeNewActivity> after = Robolectric.buildActivity(HomeNewActivity.class).create();
        assertEquals(View.VISIBLE, after.get().findViewById(R.id.discover_tab_view).getVisibility());
        after.destroy();
    }

    /** Counts what the app posts on the bus when the network comes back. */
    public static class Reconnects {
        /**
         * Package-private, so tests read it directly; it counts every VoidPayload posted while
         * registered, not only those from a reconnect.
         */
        int count;

        @Subscribe
        public void onReconnect(CardModels.VoidPayload payload) {
            count++;
        }
    }

    private static void connectivityChange() {
        // A new receiver is registered on each call and receives the broadcast through its
        // connectivity filter.
        ConnectivityChangeReceiver receiver = new ConnectivityChangeReceiver();
        app().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Delivery to receivers registered at run time is queued on the main looper; idle() runs
        // it before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reconnectingRefreshesTheFeed() {
        Reconnects reconnects = new Reconnects();
        EventBus.getDefault().register(reconnects);
        connectivityChange();
        // Exactly one event: the single broadcast produced a single post.
        assertEquals(1, reconnects.count);
        // The feed refresh leaves its CardFeedParams as a sticky event, which can be read here
        // without subscribing.
        TestSupport.waitFor("the feed", () -> EventBus.getDefault()
                .getStickyEvent(CardModels.CardFeedParams.class) != null);
    }

    @Test
    public void losingTheNetworkRefreshesNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means there is no connection, so the same broadcast must post
        // nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Reconnects reconnects = new Reconnects();
        EventBus.getDefault().register(reconnects);
        connectivityChange();
        assertEquals(0, reconnects.count);
    }

    /** Pushes the user turned off, pushes without a body and pushes already shown do not show. */
    @Test
    public void pushesThatMustNotShowAreDropped() {
        String shownOnce = "push-once-" + (++seq);
        push(cardPush(shownOnce, "c1"));
        TestSupport.waitFor("the notification", () -> shown(shownOnce) != null);
        // cancelAll clears the first notification, so the count below covers only what the three
        // later pushes could show.
        notifications().cancelAll();
        push(cardPush(shownOnce, "c1"));

        Map<String, String> empty = cardPush("push-empty-" + seq, "c1");
        empty.remove("body");
        push(empty);

        // Pushes are turned off only after the first two pushes, so those were dropped for their
        // own reasons and not because of this setting.
        MainApplication.getPrefs().setPushEnabled(false);
        push(cardPush("push-off-" + seq, "c1"));
        shadowOf(Looper.getMainLooper()).idle();
        // Zero notifications covers all three pushes: the repeat, the bodyless one and the one
        // sent while pushes were off.
        assertEquals(0, shadowOf(notifications()).size());
        // A push that arrives while pushes are off is not even stored.
        assertNull(RealmHelper.getInstance().getNotification("push-off-" + seq));
    }

    /** A DELETE edit takes back the notification of an earlier push. */
    @Test
    public void deleteEditTakesBackAnEarlierPush() {
        String pushId = "push-taken-back-" + (++seq);
        push(cardPush(pushId, "c1"));
        TestSupport.waitFor("the notification", () -> shown(pushId) != null);
        Map<String, String> edit = new HashMap<>();
        // The edit has its own push id, and prev_push_id names the push it takes back; its body is
        // non-empty, unlike the bodyless push another test shows being dropped.
        edit.put("push_id", "push-edit-" + seq);
        edit.put("event_name", "PUSH_EDIT");
        edit.put("action", "DELETE");
        edit.put("prev_push_id", pushId);
        edit.put("key_ref", "c1");
        edit.put("body", "-");
        push(edit);
        TestSupport.waitFor("the notification gone", () -> shown(pushId) == null);
    }

    /** Runs the app's periodic "sync_job" as WorkManager's processor does when it falls due. */
    private static void runSync() throws Exception {
        // the stored pushes outlive the test app (the store is per JVM): a polled one must be new
        RealmHelper.getInstance().deleteOldNotifications(System.currentTimeMillis());
        // WorkManagerImpl gives access to the work database and processor, which the public
        // WorkManager API does not expose.
        WorkManagerImpl work = WorkManagerImpl.getInstance(app());
        // get(0) takes the single "sync_job" entry that start-up enqueues, as
        // startUpInstallsTheAppsServices checks.
        String id = WorkManager.getInstance(app()).getWorkInfosForUniqueWork("sync_job").get().get(0).getId().toString();
        // WorkManager is one per JVM here: its period may have been used by an earlier test, so
        // it is set as due, as it is when the interval has passed
        Thread due = new Thread(() -> work.getWorkDatabase().workSpecDao().setPeriodStartTime(id, 0L));
        due.start();
        due.join();
        // done is an array so the listener lambda can set it.
        boolean[] done = new boolean[1];
        // The listener is added before startWork, so a fast completion cannot be missed; it fires
        // for any work that ends, whether rescheduled or not.
        work.getProcessor().addExecutionListener((workSpecId, reschedule) -> done[0] = true);
        // false means the processor did not start the work, and the wait below would then never
        // end.
        assertTrue(work.getProcessor().startWork(id));
        TestSupport.waitFor("the sync", () -> done[0]);
    }

    @Test
    public void periodicSyncPollsTheBackend() throws Exception {
        // the district's polling address, as the location registration stores it
        MainApplication.getPrefs().setPollNotificationUrl("v1/notifications/poll/lucknow");
        // runSync deletes every stored push older than now first, so the polled n1 counts as new
        // and is shown.
        runSync();
        TestSupport.waitFor("the polled notification", () -> shown("n1") != null);
        assertEquals("Top news videos of the day", shown("n1").extras.getString(Notification.EXTRA_TEXT));
        // A recorded poll time above zero shows the poll was logged, the same time the next test
        // uses to hold a poll back.
        assertTrue(MainApplication.getPrefs().getLastGcmPollingTime() > 0);
    }

    /** The backend is polled at most once in 25 minutes. */
    @Test
    public void syncSoonAfterAPollDoesNotPollAgain() throws Exception {
        MainApplication.getPrefs().setPollNotificationUrl("v1/notifications/poll/lucknow");
        // Ten minutes ago is inside the 25-minute window, so this sync must skip the poll.
        long polled = System.currentTimeMillis() - 10 * 60000L;
        MainApplication.getPrefs().setLastGcmPollingTime(polled);
        runSync();
        // the run did its other work (the two-day clean-up) but left the backend alone
        TestSupport.waitFor("the clean-up", () -> MainApplication.getPrefs().getLastDatabaseCleanTime() > 0);
        // An unchanged poll time and no n1 notification show that the backend was not polled.
        assertEquals(polled, MainApplication.getPrefs().getLastGcmPollingTime());
        assertNull(shown("n1"));
    }

    @Test
    public void newPushTokenRegistersTheInstallation() throws Exception {
        String token = "token-" + (++seq);
        // FCM's library keeps the token it was issued in its store before it calls onNewToken.
        int version = app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionCode;
        // commit() writes synchronously, so the entry is in place before onNewToken runs.
        app().getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                .putString("|T|" + app().getString(R.string.gcm_defaultSenderId) + "|*", new JSONObject()
                        .put("token", token).put("appVersion", String.valueOf(version))
                        .put("timestamp", System.currentTimeMillis()).toString()).commit();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onNewToken(token);
        // The installation id appears once the token has been registered, and the stored push
        // token must equal the one given.
        TestSupport.waitFor("the installation", () -> !TextUtils.isEmpty(MainApplication.getPrefs().getInstallationId()));
        assertEquals(token, MainApplication.getPrefs().getPushToken());
    }

    @Test
    public void videoLinkOpensHomeOnItsCard() {
        MainApplication.getPrefs().setSubDistrictCode("UP_LKO_LKO");
        // Removing c3 first means its presence afterwards shows that the link fetched it.
        RealmHelper.getInstance().deleteCardsById("c3", null);
        // push_enabled=false in the link's query is expected to turn the app's notifications off,
        // which the last assert checks.
        Intent home = launch(resolvedLink("https://example.org/video/c3?push_enabled=false"));
        assertEquals(HomeNewActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("c3", home.getStringExtra("key_ref"));
        // getBooleanExtra defaults to false, so a missing deep_link extra fails this check.
        assertTrue(home.getBooleanExtra("deep_link", false));
        // the card waits in the store for the feed to open it on top
        assertNotNull(RealmHelper.getInstance().getCard("c3"));
        assertFalse(MainApplication.getPrefs().isNotificationsEnabled());
    }

    @Test
    public void userLinkOpensTheProfile() {
        MainApplication.getPrefs().setSubDistrictCode("UP_LKO_LKO");
        // The launcher forwards the user link to Home, and Home's create() starts the profile
        // screen from it.
        Intent forward = launch(resolvedLink("https://example.org/hi/user/u2"));
        ActivityController<HomeNewActivity> controller = Robolectric.buildActivity(HomeNewActivity.class, forward).create();
        Intent profile = shadowOf(controller.get()).getNextStartedActivity();
        controller.destroy();
        assertEquals(OtherPersonProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("u2", profile.getStringExtra(OtherPersonProfileActivity.EXTRA_USER_ID));
    }

    /** Without Play services the link service fails at once: the launcher still goes on to Home. */
    @Test
    public void plainLinkWithoutPlayServicesStillOpensHome() {
        MainApplication.getPrefs().setSubDistrictCode("UP_LKO_LKO");
        // This intent carries no DynamicLinkData extra, so no card id reaches Home.
        Intent home = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("public://app/video")));
        assertEquals(HomeNewActivity.class.getName(), home.getComponent().getClassName());
        assertNull(home.getStringExtra("key_ref"));
    }

    @Test
    public void signInRegistersTheUserWithTheBackend() throws Exception {
        // The splash only serves as the activity that signIn needs.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.signIn(splash, "Meena Devi");
        // The uid of the Firebase user signIn created must be the one the app stored as USER_ID.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals(uid, MainApplication.getPrefs().getString("USER_ID", ""));
        // The account lookup by x-user-id must include the signed-in user's name.
        assertTrue(get("v1/user/accounts", "x-user-id", uid).contains("Meena Devi"));
        // the session token the app keeps is the backend's own
        assertEquals("HTTP 401", get("v1/kyc"));
        // With the stored token sent as x-auth-token the same path answers 200, and get() returns
        // the body, which does not begin with "HTTP".
        assertFalse(get("v1/kyc", "x-auth-token", MainApplication.getPrefs().getAuthToken()).startsWith("HTTP"));
    }
}
