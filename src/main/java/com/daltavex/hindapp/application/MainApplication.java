/*
 * Sets up the process at start: onCreate builds preferences, crash reporting, the dependency
 * component, upload settings, analytics, sync scheduling, install attribution, the local database
 * and the event bus, and last the HTTP client used for video. It registers itself for activity
 * lifecycle callbacks and counts created, started and resumed activities. The first started
 * activity triggers app-open bookkeeping, and the last stopped one triggers app-close bookkeeping.
 * Static fields hold the instance, preferences, Gson, screen metrics and playback flags for the
 * whole process, so they are filled only once onCreate has run.
 */
package com.daltavex.hindapp.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.work.Configuration;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.daltavex.hindapp.component.AppComponent;
import com.daltavex.hindapp.component.AppComponentImpl;
import com.daltavex.hindapp.di.AppModule;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppPreferences;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.SubscriberIndex;
import com.daltavex.hindapp.helpers.NotificationUtils;
import com.daltavex.hindapp.helpers.RemoteConfigManager;
import com.daltavex.hindapp.jobs.SyncWorker;
import com.daltavex.hindapp.tasks.TaskLauncher;
import com.daltavex.hindapp.ui.activity.HomeNewActivity;
import com.daltavex.hindapp.ui.callbacks.FlagListener;
import com.daltavex.hindapp.ui.callbacks.VisibilityListener;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.gotev.uploadservice.UploadService;
import net.gotev.uploadservice.okhttp.OkHttpStack;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * Main application class.
 */
public class MainApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Set in onCreate; null until the application has been created.
     */
    private static MainApplication instance;
    /**
     * Starts true and changes only through setForeground; the lifecycle counters do not update it.
     */
    private static boolean foreground = true;
    private AppComponent appComponent;
    private static AppPreferences prefs;
    private boolean feedActive = false;
    /**
     * Filled by initScreenMetrics, which only onCreate calls, so the values are not refreshed
     * after start-up.
     */
    private static int screenHeightPx;
    private static int screenWidthPx;
    private float density;
    private float screenHeightDp;
    private static float screenWidthDp;
    private static Gson gson;

    private String videoPublicTag;
    private OkHttpClient httpClient;
    /**
     * HTTP cache size in bytes, set in onCreate from a megabyte value in remote config.
     */
    long cacheSizeBytes;

    private static boolean sessionActive;

    public static float getScreenWidthDp() {
        return screenWidthDp;
    }

    /**
     * Converts pixels to dp by dividing by density; for example 1080 pixels wide at density 3.0
     * gives 360 dp. An int divided by the float density keeps the fraction.
     */
    private void initScreenMetrics(Context context) {
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        density = displaymetrics.density;
        screenHeightPx = displaymetrics.heightPixels;
        screenWidthPx = displaymetrics.widthPixels;
        screenHeightDp = screenHeightPx / displaymetrics.density;
        screenWidthDp = screenWidthPx / displaymetrics.density;
    }


    public static void setForeground(boolean isForeground) {
        foreground = isForeground;
    }

    public static Gson getGson() {
        return gson;
    }

    public void setFeedActive(boolean feedActive) {
        this.feedActive = feedActive;
    }

    public static void setSessionActive(boolean sessionActive) {
        MainApplication.sessionActive = sessionActive;
    }

    /**
     * With schema version 0 and deleteRealmIfMigrationNeeded, a stored schema that differs from
     * the models makes Realm delete the database file and start empty instead of migrating.
     */
    public static RealmConfiguration createRealmConfiguration() {
        return new RealmConfiguration.Builder()
                .schemaVersion(0)
                .deleteRealmIfMigrationNeeded()
                .build();
    }

    public static MainApplication getInstance() {
        return instance;
    }

    public static AppPreferences getPrefs() {
        return prefs;
    }

    public static boolean isForeground() {
        return foreground;
    }

    public static boolean isSessionActive() {
        return sessionActive;
    }

    /**
     * Callers reach the one AppPreferences under these names too.
     */
    public static AppPreferences getPreferences() {
        return getPrefs();
    }

    public static AppPreferences getAppPrefs() {
        return getPrefs();
    }

    public static AppPreferences getAppPreferences() {
        return getPrefs();
    }

    public static AppPreferences getSettings() {
        return getPrefs();
    }

    public static AppPreferences getUserSession() {
        return getPrefs();
    }

    /**
     * Playback flags shared by every player in the process; none of them is stored.
     */
    private static boolean muted;
    private static boolean userPaused;
    private static boolean playbackStarted;

    public static boolean isMuted() {
        return muted;
    }

    public static void setMuted(boolean isMuted) {
        muted = isMuted;
    }

    public static boolean isUserPaused() {
        return userPaused;
    }

    public static void setUserPaused(boolean isUserPaused) {
        userPaused = isUserPaused;
    }

    public static void setPlaybackStarted(boolean started) {
        playbackStarted = started;
    }

    public void setPlaying(boolean playing) {
        setPlaybackStarted(playing);
    }

    public void setActive(boolean active) {
        setFeedActive(active);
    }

    /**
     * Installs an EventBus built with the subscriber index as the default, so
     * EventBus.getDefault() uses the index; the default can be installed only once, so this must
     * come before anything calls getDefault.
     */
    private void initEventBus() {
        EventBus.builder()
                .addIndex(new SubscriberIndex())
                .installDefaultEventBus();
    }

    /**
     * Realm.init must run before any Realm instance is opened; a failure is logged and start-up
     * goes on.
     */
    private void initRealm() {
        try {
            Realm.init(this);
            Realm.setDefaultConfiguration(createRealmConfiguration());
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    private void scheduleSyncJob() {
        try {
            WorkManager.initialize(this, new Configuration.Builder().build());

            WorkManager workManager = WorkManager.getInstance(this);

            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();

            Class syncWork = SyncWorker.class;
            // Interval in hours from remote config; for example 6 syncs about every 6 hours.
            // WorkManager raises periods below its 15-minute minimum, so 0 gives a 15-minute
            // period.
            long intervalHrUpperLimit = RemoteConfigManager.getInstance().getFirebaseConfig().getLong("sync_interval");
            PeriodicWorkRequest work = new PeriodicWorkRequest.Builder(syncWork, intervalHrUpperLimit, TimeUnit.HOURS)
                    .setConstraints(constraints)
                    .build();
            // The unique name with REPLACE means each start replaces the scheduled sync instead of
            // adding another, so only one periodic sync exists.
            workManager.enqueueUniquePeriodicWork("sync_job", ExistingPeriodicWorkPolicy.REPLACE, work);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Runs at app open and at app close; the card-swipe flag is set only when card event batching
     * is enabled in remote config, and the other two flags are set every time.
     */
    private void applySessionPrefs() {
        if(RemoteConfigManager.getInstance().isCardEventBatchEnabled()) {
            getPrefs().reportCardsSwiped(true);
        }
        getPrefs().reportVideoCardsSwiped(true);
        getPrefs().reportNotificationsShown(true);
    }

    /**
     * Duration is now minus the stored last app-open time; an app opened 5 minutes before it stops
     * gives 300000 ms. Nothing is logged until at least one buffering card has been counted.
     */
    private void trackSessionDuration() {
        long lastAppOpenTime = getPrefs().getLastAppOpenTime();
        long sessionDuration = System.currentTimeMillis() - lastAppOpenTime;
        if(getPrefs().getTotalBufferingCards() > 0) {
            AnalyticsHelper.logBufferingTime(sessionDuration, getPrefs().getTotalBufferingTime(), getPrefs().getTotalCardTime(), getPrefs().getTotalBufferingCards(), getPrefs().getAverageBufferingTime(), getPrefs().getAverageCardTime());
        }
    }

    /**
     * Created in onCreate under the app's external movies folder; getVideoCacheDir recreates it if
     * it was removed later.
     */
    private File videoCacheDir;
    private void createVideoCacheDir() {
        videoCacheDir = new File(getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES), "MyVideosCache");
        if (!videoCacheDir.exists()) {
            videoCacheDir.mkdirs();
        }
    }


    private void initAppsFlyer() {
        try {
            AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
                @Override
                public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                    try {
                        if (AppUtils.isEmptyMap(conversionData)) return;
                        // Boolean.valueOf turns a missing key, or any text other than "true" in
                        // any letter case, into false, so only an explicit true marks a first
                        // launch.
                        boolean isFirstLaunch = Boolean.valueOf(conversionData.get("is_first_launch"));
                        if (isFirstLaunch) {
                            // Media source and campaign are stored only on the first launch, so
                            // later conversion callbacks do not overwrite them.
                            AnalyticsHelper.logAppsFlyerInstall(conversionData);
                            getPrefs().setAppsflyerMediaSource(conversionData.get("media_source"));
                            getPrefs().setAppsflyerCampaign(conversionData.get("campaign"));
                        }
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                }

                @Override
                public void onInstallConversionFailure(String s) {
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> map) {
                }

                @Override
                public void onAttributionFailure(String s) {
                }
            };

            // With waitForCustomerUserId(true) the SDK holds back its launch report until a
            // customer user id is supplied; setCustomerIdAndTrack below gives the device id, so
            // that call must still come after init.
            AppsFlyerLib.getInstance().waitForCustomerUserId(true);
            AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionListener, this.getApplicationContext());
            AppsFlyerLib.getInstance().setMinTimeBetweenSessions(30*60); // Minimum time in seconds between app opens (30 minutes).
            AppsFlyerLib.getInstance().enableUninstallTracking("YOUR_SENDER_ID");
            AppsFlyerLib.getInstance().startTracking(this);
            // Reads prefs, which onCreate creates before this method runs.
            AppsFlyerLib.getInstance().setCustomerIdAndTrack(prefs.getDeviceId(), this);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

    }

    /**
     * The kit is enabled explicitly; the user identifier is the stored device id, so prefs must
     * exist first.
     */
    private void initCrashlytics() {
        CrashlyticsCore crashlyticsKit = new CrashlyticsCore.Builder()
                .disabled(false)
                .build();
        Fabric.with(this, new Crashlytics.Builder()
                .core(crashlyticsKit)
                .build());

        Crashlytics.setUserIdentifier(getPrefs().getDeviceId());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install loads the secondary dex files here, before onCreate, so classes outside
        // the main dex can be used from then on.
        MultiDex.install(this);
    }

    /**
     * One bandwidth meter is shared by every HTTP data source factory this class creates, so
     * estimates combine across players.
     */
    private DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

    /**
     * DefaultDataSourceFactory wraps the OkHttp factory and also handles local sources such as
     * files and assets.
     */
    public DataSource.Factory createDataSourceFactory() {
        return new DefaultDataSourceFactory(this, createHttpDataSourceFactory());
    }

    /**
     * httpClient and videoPublicTag are set in onCreate, so call this only after onCreate has run.
     */
    public HttpDataSource.Factory createHttpDataSourceFactory() {
        return new OkHttpDataSourceFactory(httpClient, videoPublicTag, bandwidthMeter);
    }

    /**
     * Counters the lifecycle callbacks raise and lower; each stays at zero or above as long as
     * every created, started or resumed activity later gets its matching callback.
     */
    private int createdActivityCount = 0;
    private int startedActivityCount = 0;
    private int resumedActivityCount = 0;

    public boolean hasCreatedActivities(){
        return createdActivityCount > 0;
    }

    public boolean hasStartedActivities(){
        return startedActivityCount > 0;
    }

    public boolean hasResumedActivities(){
        return resumedActivityCount > 0;
    };

    /**
     * Recreates the folder if it was deleted after start-up, so callers normally get an existing
     * directory.
     */
    public File getVideoCacheDir() {
        if (!videoCacheDir.exists()) {
            videoCacheDir.mkdirs();
        }
        return videoCacheDir;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        createdActivityCount++;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // When the last created activity is destroyed, AnalyticsHelper flushes its pending events.
        createdActivityCount--;
        if(!hasCreatedActivities()){
            AnalyticsHelper.flushMixpanel();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumedActivityCount--;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivityCount++;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The check comes before the increment, so only the step from 0 to 1 counts as an app
        // open: start A and then B, and only A runs this block, leaving the counter at 2.
        if(!hasStartedActivities()) {
            if(activity instanceof HomeNewActivity && ((HomeNewActivity)activity).getCurrentTab() == HomeNewActivity.HomeTab.FEED_TAB) {
                // Feed auto-refresh time is in minutes and becomes milliseconds; 30 gives
                // 1,800,000 ms. If the last card open lies outside that window, a new feed session
                // is counted and its start time stored.
                if(!AppUtils.isWithinTime(getPrefs().getLastCardOpenTime(), RemoteConfigManager.getInstance().getFeedAutoRefreshTime() * 60L * 1000L)) {
                    setFeedActive(true);
                    getPrefs().incrementSessionCount();
                    getPrefs().putLong("LAST_SESSION_START_TIME", System.currentTimeMillis());
                }
            }
            AnalyticsHelper.logAppOpen(activity.getClass().getCanonicalName());
            getPrefs().incrementAppOpeningCount();
            getPrefs().recordAppFirstOpen();
            getPrefs().recordAppOpen();
            applySessionPrefs();
        }
        startedActivityCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The decrement comes before the check, so the block runs when the count goes from 1 to 0,
        // the mirror of onActivityStarted.
        startedActivityCount--;
        if(!hasStartedActivities()){
            // Sends the pending follow, hashtag and like changes while nothing is shown; no
            // listener waits for them.
            getInstance().getAppComponent().getPreferences().setVisibilityListener((VisibilityListener) null, false);
            getInstance().getAppComponent().getPreferences().setFlagListener((FlagListener) null, false);
            getInstance().getAppComponent().getPreferences().setVisibilityEnabled(false);
            getInstance().getAppComponent().getPreferences().setFlagEnabled(false);
            // App close is logged with the class of the activity that stopped last; session
            // duration follows only when remote config enables buffer analytics.
            AnalyticsHelper.logAppClose(activity.getClass().getCanonicalName());
            if(RemoteConfigManager.getInstance().isBufferAnalyticsEnabled()) {
                trackSessionDuration();
            }
            applySessionPrefs();
        }
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * Returns the same component as getAppComponent.
     */
    public AppComponent getManagers() {
        return appComponent;
    }

    /**
     * The data, service and API managers are all the component's TaskLauncher.
     */
    public TaskLauncher getDataManager() {
        return appComponent.getTaskLauncher();
    }

    public TaskLauncher getServiceManager() {
        return appComponent.getTaskLauncher();
    }

    public TaskLauncher getServiceProvider() {
        return appComponent.getTaskLauncher();
    }

    public TaskLauncher getApiManager() {
        return appComponent.getTaskLauncher();
    }

    /**
     * Builds a new factory on each call rather than keeping one.
     */
    public DataSource.Factory getDataSourceFactory() {
        return createDataSourceFactory();
    }

    /**
     * The app's external pictures folder; PictureCacheCleaner clears old files from it.
     */
    public File getImageDirectory() {
        return getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    public String getCurrencyCode() {
        return getPrefs().getCurrencyCode();
    }

    /**
     * The background start-up tasks are skipped while an activity of the app is started; the
     * screens run the same refreshes themselves.
     */
    public boolean shouldSkipStartupTasks() {
        return hasStartedActivities();
    }

    public boolean isFeedActive() {
        return feedActive;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance and gson are set first because the static getters serve the steps below.
        instance = this;
        gson = new Gson();

        NotificationUtils.ensureChannel(MainApplication.this, "Sticky", "Sticky");
        NotificationUtils.ensureChannel(MainApplication.this, "public", "Public");

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // User agent for video HTTP requests, read by createHttpDataSourceFactory.
        videoPublicTag = Util.getUserAgent(this, "Video_Public");

        FirebaseApp.initializeApp(this);
        initScreenMetrics(this);
        // Preferences are created before initCrashlytics, the component and AppsFlyer, all of
        // which read them.
        prefs = new AppPreferences(this);
        try {
            com.facebook.FacebookSdk.sdkInitialize(this);
            initCrashlytics();
        }
        catch (Exception e) {
        }

        // Builds the dependency component from AppModule and injects this application;
        // getAppComponent returns null until here, which the Glide module depends on when it is
        // constructed.
        appComponent = AppComponentImpl.builder()
                .appModule(new AppModule(this))
                .build();
        appComponent.inject(this);


        UploadService.NAMESPACE = "com.daltavex.hindapp";
        // Upload requests go through the component's HTTP client under this namespace.
        UploadService.HTTP_STACK = new OkHttpStack(getAppComponent().getHttpClient());

        AnalyticsHelper.initialize(this);
        // Registered in Application.onCreate, before any activity starts, so the counters see
        // every activity of the process.
        registerActivityLifecycleCallbacks(this);
        AnalyticsHelper.updateUserIdentifiers();
        createVideoCacheDir();
        scheduleSyncJob();
        initAppsFlyer();
        initRealm();
        initEventBus();
        // One-time reset: the uploading flag is cleared and the reset marked, so later starts skip
        // it.
        if(!getPrefs().isVideoUploadVarReset()) {
            getPrefs().setVideoUploading(false);
            getPrefs().markVideoUploadVarReset();
        }
        // The megabyte value times 1024 times 1024, computed in long; for example 50 gives
        // 52,428,800 bytes.
        cacheSizeBytes = 1024L * 1024L * RemoteConfigManager.getInstance().getExoHttpCacheMb();
        // Connect and read timeouts are 8 seconds each, redirects between HTTP and HTTPS are not
        // followed, and responses are cached in the app cache directory up to cacheSizeBytes.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(8000, TimeUnit.MILLISECONDS)
                .readTimeout(8000, TimeUnit.MILLISECONDS)
                .followSslRedirects(false)
                .cache(new Cache(getCacheDir(), cacheSizeBytes))
                .build();

        // Reset to 0 on every process start, so a load time stored by an earlier process does not
        // carry over.
        getPrefs().setLastDiscoverFeedLoadTime(0);

    }

}
