/*
 * Fetches the app's remote config and stores each field in AppPreferences, with a fixed default
 * wherever the server leaves a field out, then reports through EventBus whether a config was
 * applied. The network call runs only when forceRefresh is set or the last successful load is not
 * within 60000 ms. fetchConfig does the work inside compute and sets the updated flag;
 * onPostExecute and onCancelled read that flag and post it in a CardModels.FlagHolder. apiService
 * must be assigned before compute runs. Any exception is logged to Crashlytics and never rethrown,
 * so callers learn the outcome only from the posted flag.
 */
package com.daltavex.hindapp.tasks;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.data.users.AdConfig;
import com.daltavex.hindapp.helpers.AppPreferences;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.LocationHelper;
import com.daltavex.hindapp.helpers.PermissionChecker;
import com.daltavex.hindapp.helpers.RemoteConfigManager;
import com.daltavex.hindapp.models.ConfigModel;
import com.daltavex.hindapp.network.api.ApiServices;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Task to load the config which contains variables related to the app
 */
public class ConfigSyncTask extends AppAsyncTask<Void> {
    /**
     * When true, the 60000 ms throttle in fetchConfig is skipped and the request is always sent.
     */
    private final boolean forceRefresh;
    /**
     * Read once in the constructor as the inverse of ONBOARDING_COMPLETED (a missing key counts as
     * pending), then sent with the config request. A later change to that preference does not
     * reach a task that already exists.
     */
    private boolean onboardingPending = false;
    /**
     * Set to true only after a successful response with a non-null body. It is then posted in
     * FlagHolder from both onPostExecute and onCancelled, so listeners can tell an applied config
     * from a skipped or failed one.
     */
    private boolean updated = false;

    /**
     * Written by ConfigSyncInjector.setApiService. If it is still null when fetchConfig reaches
     * the request, the resulting NullPointerException is caught and logged, and nothing is stored.
     */
    public ApiServices apiService;

    /**
     * The constructor reads the onboarding preference and then asks the app component to inject
     * this task. forceLoad is copied into forceRefresh.
     */
    public ConfigSyncTask(boolean forceLoad, boolean loadShowCardTask) {
        this.forceRefresh = forceLoad;
        this.onboardingPending = !MainApplication.getPrefs().getBoolean("ONBOARDING_COMPLETED", false);

        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public Void compute() {
        // Always returns null, because fetchConfig has no other return value. The outcome is
        // carried in the updated field.
        return fetchConfig();
    }

    /**
     * Sends one synchronous config request and copies the response into preferences field by
     * field. Most fields overwrite the stored value, falling back to a default when the field is
     * null. A few fields are written only when present: external links and image hosts, plus the
     * register-location version when it increases. Returns null on every path.
     */
    public Void fetchConfig() {
        try {
            AppPreferences prefs = MainApplication.getPrefs();
            // The request is skipped when the call is not forced and AppUtils.isWithinTime reports
            // the last load time as within 60000 ms. Because only a successful, non-null load
            // updates that time, a failed attempt does not hold back the next one.
            if (forceRefresh || !AppUtils.isWithinTime(prefs.getLastConfigLoadTime(), 60000L)) {
                // The device's available and total memory are sent with the request. MemoryInfo
                // reports both in bytes, so the two strings hold raw byte counts whatever the
                // variable names suggest.
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                ((ActivityManager) MainApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);

                String availableMegs = String.valueOf(mi.availMem);
                String totalMegs = String.valueOf(mi.totalMem);

                // execute() blocks the current thread until the response arrives. Network errors
                // are thrown as exceptions and end up in the catch below. The request carries the
                // tenant's locale string, the onboarding flag, the device model and manufacturer,
                // and the two memory figures.
                retrofit2.Response<ConfigModel> response = apiService.getFeedApi().getConfig(AppUtils.getLocaleString(MainApplication.getPrefs().getTenant()), onboardingPending, Build.MODEL, Build.MANUFACTURER, availableMegs, totalMegs).execute();
                // On an unsuccessful HTTP status, nothing is written, updated stays false and the
                // load time is left unchanged.
                if (response.isSuccessful()) {
                    ConfigModel feedModel = response.body();

                    // A null body is treated like a failure. The method returns before touching
                    // the timestamp or any field.
                    if (feedModel == null) {
                        return null;
                    }

                    // The flag and timestamp are set before any field is applied. If a later step
                    // throws, the fields written up to that point stay written, the load still
                    // counts as done for the next 60000 ms, and updated is still posted as true.
                    updated = true;
                    prefs.setLastConfigLoadTime(System.currentTimeMillis());

                    // A missing device hash is stored as -1 rather than keeping the old hash.
                    if (feedModel.getDeviceHash() != null) {
                        MainApplication.getPrefs().setDeviceHash(feedModel.getDeviceHash());
                    } else {
                        MainApplication.getPrefs().setDeviceHash(-1);
                    }

                    // A missing share message clears the stored one to null.
                    if (feedModel.getShareMessage() != null) {
                        MainApplication.getPrefs().setAppShareMessage(feedModel.getShareMessage());
                    } else {
                        MainApplication.getPrefs().setAppShareMessage(null);
                    }

                    // Unlike most fields, this one is written only when present, so a missing
                    // value keeps whatever was stored before.
                    if (feedModel.getConfigEnableExternalLinks() != null) {
                        MainApplication.getPrefs().setConfigEnableExternalLinks(feedModel.getConfigEnableExternalLinks());
                    }

                    if (feedModel.getForceLocationPermission() != null) {
                        // enable is true when the stored flag differs from the new value. Combined
                        // with the new value being true below, the location steps run only when
                        // the flag turns from false to true, not on every sync that repeats true.
                        boolean enable = MainApplication.getPrefs().isForceLocationPermission() != feedModel.getForceLocationPermission();

                        MainApplication.getPrefs().setForceLocationPermission(feedModel.getForceLocationPermission());

                       // On that transition, manual location is cleared first, so the next check
                       // depends on the fine-location permission as just written. With the
                       // permission granted, the last location is fetched. Without it,
                       // LocationSyncTask starts only when no registration time is recorded (0)
                       // and a location was captured before.
                       if (feedModel.getForceLocationPermission() && enable) {
                            MainApplication.getPrefs().setLocationManual(false);

                            if (PermissionChecker.hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION) && !MainApplication.getPrefs().isLocationManual()) {
                                new LocationHelper(MainApplication.getInstance()).fetchLastLocation(false);
                            } else if (MainApplication.getPrefs().getLastLocationRegisterTaskTime() == 0 && MainApplication.getPrefs().isLocationCaptured()) {
                                MainApplication.getInstance().getAppComponent().getLocationSyncTask().start();
                            }
                        }
                    } else {
                        // A missing value turns forced location permission off.
                        MainApplication.getPrefs().setForceLocationPermission(false);
                    }

                    // Distance defaults are 25 km for bias and 50 km for restriction when the
                    // server leaves them out.
                    if (feedModel.getLocationBiasDistanceKm() != null) {
                        MainApplication.getPrefs().setLocationBiasDistance(feedModel.getLocationBiasDistanceKm());
                    } else {
                        MainApplication.getPrefs().setLocationBiasDistance(25);
                    }

                    if (feedModel.getLocationRestrictionDistanceKm() != null) {
                        MainApplication.getPrefs().setLocationRestrictionDistance(feedModel.getLocationRestrictionDistanceKm());
                    } else {
                        MainApplication.getPrefs().setLocationRestrictionDistance(50);
                    }

                    // The chat tag falls back to RemoteConfigManager's default instead of a
                    // literal.
                    prefs.setChatTag(feedModel.getChatTag() != null ? feedModel.getChatTag() : RemoteConfigManager.getInstance().getDefaultChatTag());

                    // These Boolean fields are unboxed with an explicit fallback. A null never
                    // reaches the setter, and a missing value means false.
                    prefs.setPremiumUser(feedModel.isPremiumUser() != null ? feedModel.isPremiumUser() : false);

                    prefs.setChatEnabled(feedModel.isChatEnabled() != null ? feedModel.isChatEnabled() : false);

                    prefs.setDocumentUploadEnabled(feedModel.isDocumentUploadEnabled() != null ? feedModel.isDocumentUploadEnabled() : false);

                    // When multiple login is missing, it is disabled and the child user id is
                    // reset to an empty string. When the field is present, only the flag is
                    // written and the child id is left alone.
                    if (feedModel.getAllowMultipleLogin() != null) {
                        MainApplication.getPrefs().setMultipleLoginEnabled(feedModel.getAllowMultipleLogin());
                    } else {
                        MainApplication.getPrefs().setMultipleLoginEnabled(false);
                        MainApplication.getPrefs().setChildUserId("");
                    }

                    prefs.setCreatePollEnabled(feedModel.getCreatePollEnabled() != null ? feedModel.getCreatePollEnabled() : false);

                    // Gallery upload defaults to true, unlike most of the booleans around it.
                    prefs.setGalleryUploadEnabled(feedModel.isGalleryUploadEnabled() != null ? feedModel.isGalleryUploadEnabled() : true);

                    // Recording limits default to 5 and 300 when absent.
                    if (feedModel.getMinRecordingTime() != null) {
                        MainApplication.getPrefs().setMinRecordingTime(feedModel.getMinRecordingTime());
                    } else {
                        MainApplication.getPrefs().setMinRecordingTime(5);
                    }

                    if (feedModel.getMaxRecordingTime() != null) {
                        MainApplication.getPrefs().setMaxRecordingTime(feedModel.getMaxRecordingTime());
                    } else {
                        MainApplication.getPrefs().setMaxRecordingTime(300);
                    }

                    // Caption limits default to 24 minimum and 150 maximum.
                    if (feedModel.getMinCaptionLimit() != null) {
                        MainApplication.getPrefs().setMinCaptionLimit(feedModel.getMinCaptionLimit());
                    } else {
                        MainApplication.getPrefs().setMinCaptionLimit(24);
                    }

                    if (feedModel.getMaxCaptionLimit() != null) {
                        MainApplication.getPrefs().setMaxCaptionLimit(feedModel.getMaxCaptionLimit());
                    } else {
                        MainApplication.getPrefs().setMaxCaptionLimit(150);
                    }

                    // Poll defaults are 70 for the poll caption and 35 for an option caption as
                    // maximums, with minimums of 1 and 2 set below.
                    if (feedModel.getMaxPollCaptionLimit() != null) {
                        MainApplication.getPrefs().setMaxPollCaptionLimit(feedModel.getMaxPollCaptionLimit());
                    } else {
                        MainApplication.getPrefs().setMaxPollCaptionLimit(70);
                    }

                    if (feedModel.getMaxPollOptionCaptionLimit() != null) {
                        MainApplication.getPrefs().setMaxPollOptionCaptionLimit(feedModel.getMaxPollOptionCaptionLimit());
                    } else {
                        MainApplication.getPrefs().setMaxPollOptionCaptionLimit(35);
                    }

                    if (feedModel.getMinPollCaptionLimit() != null) {
                        MainApplication.getPrefs().setMinPollCaptionLimit(feedModel.getMinPollCaptionLimit());
                    } else {
                        MainApplication.getPrefs().setMinPollCaptionLimit(1);
                    }

                    if (feedModel.getMinPollOptionCaptionLimit() != null) {
                        MainApplication.getPrefs().setMinPollOptionCaptionLimit(feedModel.getMinPollOptionCaptionLimit());
                    } else {
                        MainApplication.getPrefs().setMinPollOptionCaptionLimit(2);
                    }

                    // Gallery selection defaults to 180 days.
                    if (feedModel.getGallerySelectionDays() != null) {
                        MainApplication.getPrefs().setGallerySelectionDays(feedModel.getGallerySelectionDays());
                    } else {
                        MainApplication.getPrefs().setGallerySelectionDays(180);
                    }

                    // TextUtils.isEmpty treats null and "" alike, so an empty URL string from the
                    // server is stored as null, as are the other URL fields below.
                    if (!TextUtils.isEmpty(feedModel.getProfilePopUrl())) {
                        MainApplication.getPrefs().setProfilePopUrl(feedModel.getProfilePopUrl());
                    } else {
                        MainApplication.getPrefs().setProfilePopUrl(null);
                    }

                    if (!TextUtils.isEmpty(feedModel.getAppOpenPopUrl())) {
                        MainApplication.getPrefs().setAppOpenPopUrl(feedModel.getAppOpenPopUrl());
                    } else {
                        MainApplication.getPrefs().setAppOpenPopUrl(null);
                    }

                    if (feedModel.getShowConfirmPostAlert() != null) {
                        MainApplication.getPrefs().setShowConfirmPostAlert(feedModel.getShowConfirmPostAlert());
                    } else {
                        MainApplication.getPrefs().setShowConfirmPostAlert(false);
                    }

                    if (!TextUtils.isEmpty(feedModel.getFaqUrl())) {
                        MainApplication.getPrefs().setFaqUrl(feedModel.getFaqUrl());
                    } else {
                        MainApplication.getPrefs().setFaqUrl(null);
                    }

                    // Profile pop time defaults to 24 when absent.
                    MainApplication.getPrefs().setProfilePopTime(feedModel.getProfilePopTime() != null ? feedModel.getProfilePopTime() : 24);

                    // The server value is in hours and is converted to milliseconds. Multiplying
                    // by a long literal keeps the arithmetic in long. For example, 12 becomes 12 ×
                    // 3600000 = 43200000, which is also the default used when the field is
                    // missing.
                    if (feedModel.getGcmTtlDuration() != null) {
                        MainApplication.getPrefs().setGcmPushTtlDuration(feedModel.getGcmTtlDuration() * 3600000L);
                    } else {
                        MainApplication.getPrefs().setGcmPushTtlDuration(43200000L);
                    }

                    if (feedModel.getPollingDisabled() != null) {
                        MainApplication.getPrefs().setPollNotificationDisabled(feedModel.getPollingDisabled());
                    } else {
                        MainApplication.getPrefs().setPollNotificationDisabled(false);
                    }

                    // The location selector service defaults to 0.
                    if (feedModel.getLocationSelectorService() != null) {
                        MainApplication.getPrefs().setLocationSelectorService(feedModel.getLocationSelectorService());
                    } else {
                        MainApplication.getPrefs().setLocationSelectorService(0);
                    }

                    // Image hosts are stored as a Gson JSON array, and only when the list is
                    // non-empty. A null or empty list keeps the previously stored hosts.
                    List<String> imageHostNames = feedModel.getImageHostNames();
                    if (!AppUtils.isEmptyCollection(imageHostNames)) {
                        MainApplication.getPrefs().setConfigImageHosts(new Gson().toJson(imageHostNames));
                    }

                    // The persistent-notification flag controls whether the public notification
                    // service should start. It defaults to false.
                    if (feedModel.isPersistentNotificationEnabled() != null) {
                        prefs.setShouldStartPublicNotificationService(feedModel.isPersistentNotificationEnabled());
                    } else {
                        prefs.setShouldStartPublicNotificationService(false);
                    }

                    // Asking for post type and breaking news default to false, while title
                    // auto-fit defaults to true.
                    prefs.setShouldAskPostType(feedModel.shouldAskPostType() != null ? feedModel.shouldAskPostType() : false);

                    prefs.setShouldAskBreakingNews(feedModel.shouldAskBreakingNews() != null ? feedModel.shouldAskBreakingNews() : false);

                    prefs.setShouldAutoFitTitle(feedModel.shouldAutoFitTitle() != null ? feedModel.shouldAutoFitTitle() : true);

                    // The rating pop-up defaults to a count of 40 and an interval of 3.
                    if (feedModel.getRatingsPopUpCount() != null) {
                        prefs.setShowRatingPopUpCount(feedModel.getRatingsPopUpCount());
                    } else {
                        prefs.setShowRatingPopUpCount(40);
                    }

                    if (feedModel.getRatingsPopUpInterval() != null) {
                        prefs.setShowRatingPopUpInterval(feedModel.getRatingsPopUpInterval());
                    } else {
                        prefs.setShowRatingPopUpInterval(3);
                    }

                    // Registration is redone only when the server version is higher than the
                    // stored one and a location has been captured. Example: stored 2, server 3,
                    // location captured: the register time resets to 0, version 3 is saved, and
                    // LocationSyncTask starts if onboarding is complete. Without a captured
                    // location the version is not saved, so the same bump is tried again on the
                    // next sync.
                    if (feedModel.getRegisterLocationVersion() != null) {
                        if (feedModel.getRegisterLocationVersion() > MainApplication.getPrefs().getRegisterLocationVersion()) {
                            if (MainApplication.getPrefs().isLocationCaptured()) {
                                MainApplication.getPrefs().setLastLocationRegisterTaskTime(0);
                                MainApplication.getPrefs().setRegisterLocationVersion(feedModel.getRegisterLocationVersion());

                                if (MainApplication.getPrefs().isOnboardingCompleted()) {
                                    MainApplication.getInstance().getAppComponent().getLocationSyncTask().start();
                                }
                            }
                        }
                    } else {
                        // A missing version resets the stored one to 0, so any later positive
                        // version counts as an increase again.
                        MainApplication.getPrefs().setRegisterLocationVersion(0);
                    }

                    // An empty or missing web notification URL is stored as null.
                    if (!TextUtils.isEmpty(feedModel.getWebNotificationUrl())) {
                        MainApplication.getPrefs().setWebNotificationsUrl(feedModel.getWebNotificationUrl());
                    } else {
                        MainApplication.getPrefs().setWebNotificationsUrl(null);
                    }

                    // Forced login, comments, the hardware-acceleration hack, the autoplay timer
                    // and PiP mode all default to false. The liked list and plus tab default to
                    // true, and the discover tab to false.
                    if (feedModel.isForceLogin() != null) {
                        MainApplication.getPrefs().setForceLogin(feedModel.isForceLogin());
                    } else {
                        MainApplication.getPrefs().setForceLogin(false);
                    }

                    if (feedModel.isCommentEnabled() != null) {
                        MainApplication.getPrefs().setCommentsEnabled(feedModel.isCommentEnabled());
                    } else {
                        MainApplication.getPrefs().setCommentsEnabled(false);
                    }

                    if (feedModel.getEnableHwAccHack() != null) {
                        MainApplication.getPrefs().setHardwareAccHack(feedModel.getEnableHwAccHack());
                    } else {
                        MainApplication.getPrefs().setHardwareAccHack(false);
                    }

                    if (feedModel.getEnableAutoplayTimer() != null) {
                        MainApplication.getPrefs().setEnableAutoplayTimer(feedModel.getEnableAutoplayTimer());
                    } else {
                        MainApplication.getPrefs().setEnableAutoplayTimer(false);
                    }

                    if (feedModel.getEnablePipMode() != null) {
                        MainApplication.getPrefs().setEnablePipMode(feedModel.getEnablePipMode());
                    } else {
                        MainApplication.getPrefs().setEnablePipMode(false);
                    }

                    if (feedModel.getEnableLikedList() != null) {
                        MainApplication.getPrefs().setEnableLikedList(feedModel.getEnableLikedList());
                    } else {
                        MainApplication.getPrefs().setEnableLikedList(true);
                    }

                    if (feedModel.getEnableDiscoverTab() != null) {
                        MainApplication.getPrefs().setEnableDiscoverTab(feedModel.getEnableDiscoverTab());
                    } else {
                        MainApplication.getPrefs().setEnableDiscoverTab(false);
                    }

                    if (feedModel.getEnablePlusTab() != null) {
                        MainApplication.getPrefs().setEnablePlusTab(feedModel.getEnablePlusTab());
                    } else {
                        MainApplication.getPrefs().setEnablePlusTab(true);
                    }

                    // Author names default to shown, and device analytics to off.
                    if (feedModel.getShowAuthorNames() != null) {
                        MainApplication.getPrefs().setShowAuthorNames(feedModel.getShowAuthorNames());
                    } else {
                        MainApplication.getPrefs().setShowAuthorNames(true);
                    }

                    if (feedModel.getEnableDeviceAnalytics() != null) {
                        MainApplication.getPrefs().setEnableDeviceAnalytics(feedModel.getEnableDeviceAnalytics());
                    } else {
                        MainApplication.getPrefs().setEnableDeviceAnalytics(false);
                    }

                    // Mobile-side compression defaults to on.
                    prefs.setEnableMobileSideCompression(feedModel.getEnableMobileSideCompression() != null ? feedModel.getEnableMobileSideCompression() : true);

                    if (feedModel.isNewDesignEnabled() != null) {
                        MainApplication.getPrefs().setNewDesignEnabled(feedModel.isNewDesignEnabled());
                    } else {
                        MainApplication.getPrefs().setNewDesignEnabled(false);
                    }

                    // Ads default to enabled when the server is silent.
                    prefs.setAdsEnabled(feedModel.isAdsEnabled() != null ? feedModel.isAdsEnabled() : true);

                    // Compression defaults are CRF 29 and a maximum resolution of 480.
                    if (feedModel.getCompressionCrf() != null) {
                        MainApplication.getPrefs().setCompressionCrf(feedModel.getCompressionCrf());
                    } else {
                        MainApplication.getPrefs().setCompressionCrf(29);
                    }

                    if (feedModel.getCompressionMaxResolution() != null) {
                        MainApplication.getPrefs().setCompressionMaxResolution(feedModel.getCompressionMaxResolution());
                    } else {
                        MainApplication.getPrefs().setCompressionMaxResolution(480);
                    }

                    // Bitrate settings are kept as strings with suffixed defaults: 512k, 535k at
                    // most, and a 1250k buffer.
                    prefs.setCompressionBitrate(feedModel.getCompressionBitrate() != null ? feedModel.getCompressionBitrate() : "512k");
                    prefs.setCompressionMaxBitrate(feedModel.getCompressionMaxBitrate() != null ? feedModel.getCompressionMaxBitrate() : "535k");
                    prefs.setCompressionMinBitrate(feedModel.getCompressionMinBitrate() != null ? feedModel.getCompressionMinBitrate() : "");
                    prefs.setCompressionBufferSize(feedModel.getCompressionBufferSize() != null ? feedModel.getCompressionBufferSize() : "1250k");

                    // Both branches go through applyBottomBarAdConfig. Passing null resets the
                    // bottom-bar ad settings to their defaults instead of keeping old ones.
                    if (feedModel.getBottomBarDfp() != null) {
                        applyBottomBarAdConfig(feedModel.getBottomBarDfp());
                    } else {
                        applyBottomBarAdConfig(null);
                    }
                }
            }
        } catch (Exception e) {
            // Every failure ends here, including network errors, parse errors and anything thrown
            // while applying fields. The exception is only logged, and the posted flag shows
            // whether the body was reached.
            Crashlytics.logException(e);
        }

        return null;
    }

    /**
     * Writes the bottom-bar ad settings from the config, or their defaults when it is null. With a
     * config, only templates, width and height fall back to defaults. Without one, unit and type
     * are cleared to empty strings.
     */
    private void applyBottomBarAdConfig(AdConfig adConfig) {
        AppPreferences prefs = MainApplication.getPrefs();
        // The height starts at 50 and is replaced only in the non-null branch, so the single
        // setter call after the if/else covers both paths.
        int bottomBarAdHeight = 50;
        if (adConfig != null) {
            prefs.setBottomBarAdUnit(adConfig.getAdUnit());
            prefs.setBottomBarAdType(adConfig.getAdType());

            Set<String> templates = null;
            // An empty or missing template set is replaced by a new one-element default set.
            if (!AppUtils.isEmptyCollection(adConfig.getTemplates())) {
                templates = adConfig.getTemplates();
            } else {
                templates = new HashSet<>();
                templates.add("11915851");
            }
            prefs.setBottomBarAdTemplates(templates);
            // Width defaults to 320 and height to 50 when the config omits them.
            prefs.setBottomBarAdWidth(adConfig.getAdWidth() != null ? adConfig.getAdWidth() : 320);
            bottomBarAdHeight = adConfig.getAdHeight() != null ? adConfig.getAdHeight() : 50;
        } else {
            prefs.setBottomBarAdUnit("");
            prefs.setBottomBarAdType("");

            Set<String> templates = new HashSet<>();
            templates.add("11915851");
            prefs.setBottomBarAdTemplates(templates);
            prefs.setBottomBarAdWidth(320);
        }

        prefs.setBottomBarAdHeight(bottomBarAdHeight);

    }

    @Override
    protected void onPreExecute() {
    }

    /**
     * Posts the result once the task completes. The Void result carries nothing, and the event
     * payload comes from updated.
     */
    @Override
    protected void onPostExecute(Void result) {
        postConfigEvent(result);
    }

    protected void postConfigEvent(Void result) {
        // The event is posted only when some subscriber is registered for FlagHolder, so with no
        // listener nothing is sent.
        if (EventBus.getDefault().hasSubscriberForEvent(CardModels.FlagHolder.class)) {
            EventBus.getDefault().post(new CardModels.FlagHolder(updated));
        }
    }


    /**
     * A cancelled task still posts FlagHolder. updated may already be true if the fields were
     * applied before cancellation.
     */
    @Override
    protected void onCancelled(Void result) {
        postCancelEvent(result);
    }

    protected void postCancelEvent(Void result) {
        if (EventBus.getDefault().hasSubscriberForEvent(CardModels.FlagHolder.class)) {
            EventBus.getDefault().post(new CardModels.FlagHolder(updated));
        }
    }

}
