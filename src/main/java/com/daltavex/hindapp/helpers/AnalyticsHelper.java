/*
 * Sends app analytics events to Firebase Analytics, Google Analytics, AnalyticsClient, Mixpanel,
 * Flurry, AppsFlyer and Facebook app events, and records SDK failures in Crashlytics. Each public
 * log method fills an Android Bundle with its own keys and hands it to the private three-argument
 * logEvent. That method snapshots those keys for Flurry, adds shared device, session and location
 * keys, sends to Firebase, adds AppsFlyer attribution keys, then sends to AnalyticsClient and,
 * when asked, Mixpanel. The SDK handles, the preferences handle and the network type live in
 * static fields that initialize sets, so initialize must run before any log or property call.
 * Batch methods bypass logEvent and reach Mixpanel alone, and a block of alias methods forwards
 * calls under other names.
 */
package com.daltavex.hindapp.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.daltavex.analytics.AnalyticsClient;
import com.daltavex.analytics.EventParams;
import com.daltavex.analytics.UserProperties;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.data.users.LocationInfo;
import com.daltavex.hindapp.models.FeedItem;
import com.daltavex.hindapp.models.GenericCard;
import com.crashlytics.android.Crashlytics;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class AnalyticsHelper {

    /**
     * Network label added to every event as network_type. Both initialize and setNetworkType
     * replace a null type with "NO_INTERNET", so events carry that word rather than nothing.
     */
    private static String networkType;

    /**
     * Set to true only at the end of initFlurry after the agent is built. While it is false,
     * logFlurryEvent sends nothing.
     */
    private static boolean flurryEnabled;

    /**
     * Preferences handle read by addCommonParams, addAppsFlyerParams and updateUserIdentifiers. It
     * stays null until initialize assigns it, so those paths depend on initialize having run.
     */
    private static AppPreferences appPreferences;

    private static String TAG = "AnalyticsHelper";

    /**
     * Null whenever initMixpanel returns early. Every Mixpanel call in this class checks for null
     * first, so a missing client drops Mixpanel data without an error.
     */
    private static MixpanelAPI mixpanel;

    /**
     * Google Analytics tracker, or null when initGoogleAnalytics returns early. Each use checks
     * for null before sending or setting fields.
     */
    private static Tracker tracker;

    /**
     * Set by initFirebase and then used with no null check in logEvent, trackScreenView, the two
     * property setters and updateUserIdentifiers. Any of those methods called before initialize
     * would throw a NullPointerException.
     */
    private static

    FirebaseAnalytics firebaseAnalytics;

    /**
     * Copies the tenant's full name into the TENANT user property on Firebase and, when a client
     * exists, on the Mixpanel people profile. initialize calls it once; nothing here watches the
     * preference, so call it again after the stored tenant changes.
     */
    public static void setTenantProperty() {
        firebaseAnalytics.setUserProperty("TENANT", MainApplication.getAppPreferences().getTenant().fullName());
        if (mixpanel != null)
            mixpanel.getPeople().set("TENANT", MainApplication.getAppPreferences().getTenant().fullName());
    }

    public static void logBatchNotificationShown(int notificationCount) {
        Bundle bundle = new Bundle();
        bundle.putInt("count", notificationCount);
        addCommonParams(bundle);
        // Batch summaries skip logEvent, so only Mixpanel receives them: Firebase, AnalyticsClient
        // and Flurry never see this event. Common params are therefore added by hand just above.
        sendToMixpanel(EventName.BATCH_NOTIFICATION_SHOWN_EVENT, AppUtils.bundleToJson(bundle));
    }

    public static void logBatchCardEvent(int cardCount, long totalTimeSpent) {
        Bundle bundle = new Bundle();
        bundle.putInt("cards_count", cardCount);
        bundle.putLong("total_time_spent", totalTimeSpent);
        // The cast forces float division. For example, 3 cards with 4500 ms in total give 1500.0.
        // A cardCount of 0 yields Infinity, or NaN when the total is also 0, rather than an
        // exception.
        float avgValue = (float) totalTimeSpent / cardCount;
        bundle.putFloat("avg_time_spent", avgValue);
        addCommonParams(bundle);
        // Like the other batch methods, this goes only to Mixpanel, in JSON form built from the
        // bundle.
        sendToMixpanel(EventName.BATCH_CARD_EVENT, AppUtils.bundleToJson(bundle));
    }

    public static void logBottomBarAdLoadFailed(int errorCode, String adName, String cardId, int adRank) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_unit", adName);
        bundle.putInt("error_code", errorCode);
        bundle.putString("card_id", cardId);
        // Rank is sent as a string under position, matching how logShareEvent sends its position.
        // logCardView and logTopBarClick send position as an int instead.
        bundle.putString("position", String.valueOf(adRank));
        logEvent(EventName.BOTTOM_BAR_AD_LOAD_FAILED, bundle, true);
    }

    public static void logBufferingTime(long totalSessionTime, int totalBufferingTime,
                                        int totalCardsTime, int bufferingCardCount, float avgBufferingTime, float avgCardTime) {
        Bundle bundle = new Bundle();
        bundle.putLong("session_time", totalSessionTime);
        bundle.putInt("total_buffering_time", totalBufferingTime);
        bundle.putInt("total_card_time", totalCardsTime);
        bundle.putInt("total_buffering_cards", bufferingCardCount);
        bundle.putFloat("avg_buffering_time", avgBufferingTime);
        bundle.putFloat("avg_card_time", avgCardTime);
        bundle.putString("event_type", EventType.ACTION);
        // The averages arrive already computed by the caller, so this method only records them;
        // nothing here divides.
        logEvent(EventName.BUFFERING_TIME_EVENT, bundle, true);
        // Runs after logging so the stored buffering counters restart from zero for the next
        // report. The event itself already holds the values passed in as arguments.
        resetBufferingStats();
    }

    public static void trackScreenView(Activity context, String screenName) {
        // Shorthand that always passes true for refreshApp.
        trackScreenView(context, screenName, true);
    }

    public static void trackScreenView(Activity context, String screenName, boolean refreshApp) {
        Bundle bundle = new Bundle();
        bundle.putString("screen_view", screenName);
        // This path does not call logEvent, so common params are added directly. The screen view
        // then reaches Firebase as a current-screen update, Google Analytics as a hit, and
        // AnalyticsClient as a SCREEN_VIEW event, but not Mixpanel.
        addCommonParams(bundle);

        // Firebase needs an Activity to set the current screen. A null context skips only this
        // call, while the Google Analytics hit and the AnalyticsClient event still go out.
        if (context != null) {
            firebaseAnalytics.setCurrentScreen(context, screenName, null);
        }

        if (tracker != null) {
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

        // SCREEN_VIEW does not match APP_OPEN or APP_CLOSE, so no memory or device extras are
        // attached in sendToAnalyticsClient.
        sendToAnalyticsClient(EventName.SCREEN_VIEW, AppUtils.bundleToEventParams(bundle));
        logFlurryPageView();
    }

    public static void initialize(Context applicationContext) {
        // Must come first because addCommonParams and updateUserIdentifiers read this field.
        // Firebase is then started before the property setters at the end, which use it without a
        // null check.
        appPreferences = MainApplication.getAppPreferences();
        initFirebase(applicationContext);
        initGoogleAnalytics(applicationContext);
        initAnalyticsClient(applicationContext);
        initMixpanel(applicationContext);
        initFlurry(applicationContext);
        // Captures the network type once at startup. Later changes arrive only through
        // setNetworkType.
        networkType = (String) AppUtils.defaultIfNull(NetworkUtils.getNetworkType(applicationContext), "NO_INTERNET");


        // These run last because they need both firebaseAnalytics and the Mixpanel client, which
        // the init calls above create.
        setTenantProperty();
        setDistrictProperty();
    }

    /**
     * Sends user traits to AnalyticsClient. Any exception is logged to Crashlytics and not
     * rethrown, so a failing client never breaks the caller.
     */
    private static void setUserProperties(Context applicationContext, UserProperties userProperties) {
        try {
            AnalyticsClient.with(applicationContext).identify(userProperties);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Uses putString and putLong, so it overwrites any key of the same name the caller already
     * set. Calling it twice on one bundle refreshes values such as timestamp. It needs
     * appPreferences, so it only works after initialize.
     */
    private static void addCommonParams(Bundle bundle) {
        bundle.putString("device_id", appPreferences.getDeviceId());
        bundle.putString("android_id", appPreferences.getAndroidId());
        bundle.putLong("timestamp", System.currentTimeMillis());
        bundle.putInt("device_bucket", AppUtils.getDeviceBucket());
        bundle.putString("session_id", AppUtils.getSessionId());
        bundle.putLong("first_app_open", appPreferences.getFirstAppOpenTime());
        bundle.putLong("first_app_register", appPreferences.getFirstAppRegisterTime());
        // The event day is derived by AppUtils from the stored first-open time, so it is relative
        // to that first open and not to the calendar.
        bundle.putLong("event_day", AppUtils.getEventDay(appPreferences.getFirstAppOpenTime()));
        bundle.putInt("app_version", 102);
        bundle.putString("network_type", String.valueOf(networkType));
        bundle.putString("location_district", appPreferences.getLocationDistrict());
        bundle.putString("location_sub_district_code", appPreferences.getLocationSubDistrictCode());
        bundle.putString("device_tenant", appPreferences.getTenant().fullName());
        bundle.putString("device_region", appPreferences.getDeviceRegion());
        // Logged-out users get an empty string rather than a missing key, so every event carries a
        // uid field.
        bundle.putString("uid", UserDataHelper.isLoggedIn() ? UserDataHelper.getFirebaseUid() : "");

        // Runs last so the common values just added are also cut, as well as the caller's own
        // strings.
        truncateStringValues(bundle);
    }

    /**
     * Memory figures are added only on API level 18 and above. On older devices, APP_OPEN and
     * APP_CLOSE go out without these keys.
     */
    private static void addMemoryParams(EventParams params) {
        if (Build.VERSION.SDK_INT >= 18) {
            params.putValue("available_internal_memory", AppUtils.getAvailableInternalMemory());
            params.putValue("total_internal_memory", AppUtils.getTotalInternalMemory());
            params.putValue("available_external_memory", AppUtils.getAvailableExternalMemory());
            params.putValue("total_external_memory", AppUtils.getTotalExternalMemory());
            params.putValue("available_memory", AppUtils.getAvailableMemory());
            params.putValue("total_memory", AppUtils.getTotalMemory());
        }
    }

    /**
     * logEvent later calls addCommonParams, which overwrites location_district and
     * location_sub_district_code with the values stored in preferences. The event therefore shows
     * the stored values unless preferences were updated before this call.
     */
    public static void logLocationUpdated(LocationInfo locationInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("location_postal_code", locationInfo.getPostalCode());
        bundle.putString("location_admin_area", locationInfo.getAdminArea());
        bundle.putString("location_sub_admin_area", locationInfo.getSubAdminArea());
        bundle.putString("location_locality", locationInfo.getLocality());
        bundle.putString("location_district", locationInfo.getDistrict());
        bundle.putString("location_sub_district", locationInfo.getSubDistrict());
        bundle.putString("location_sub_district_code", locationInfo.getSubDistrictCode());
        bundle.putString("event_type", EventType.CALL);
        logEvent(EventName.LOCATION_UPDATED, bundle, true);
    }

    /**
     * Maps each known screen focus to its view event name. A null or unlisted focus reaches the
     * final else and logs nothing, so a new focus value needs its own branch here before it
     * produces events.
     */
    public static void logScreenView(ScreenFocusTracker.ScreenFocus screenFocus, long timeSpent, Bundle bundle) {
        String eventName;
        if (screenFocus == ScreenFocusTracker.ScreenFocus.SAVED_SECTION) {
            eventName = EventName.SAVED_SECTION_VIEW;
        } else if (screenFocus == ScreenFocusTracker.ScreenFocus.SETTINGS_SCREEN) {
            eventName = EventName.SETTINGS_SCREEN_VIEW;
        } else if (screenFocus == ScreenFocusTracker.ScreenFocus.HOME_FEED) {
            eventName = EventName.HOME_FEED_SCREEN_VIEW;
        } else if (screenFocus == ScreenFocusTracker.ScreenFocus.USER_PROFILE_SCREEN) {
            eventName = EventName.USER_PROFILE_SCREEN_VIEW;
        } else if (screenFocus == ScreenFocusTracker.ScreenFocus.USER_POSTS_FEED) {
            eventName = EventName.USER_POSTS_FEED_SCREEN_VIEW;
        } else if (screenFocus == ScreenFocusTracker.ScreenFocus.EDIT_PROFILE_SCREEN) {
            eventName = EventName.EDIT_PROFILE_SCREEN_VIEW;
        } else if (screenFocus == ScreenFocusTracker.ScreenFocus.RECORD_SCREEN) {
            eventName = EventName.RECORD_SCREEN_VIEW;
        } else if (screenFocus == ScreenFocusTracker.ScreenFocus.POST_CREATE_SCREEN) {
            eventName = EventName.POST_CREATE_SCREEN_VIEW;
        } else if (screenFocus == ScreenFocusTracker.ScreenFocus.FULL_STORY_FOCUS) {
            eventName = EventName.FULL_STORY_FOCUS_VIEW;
        } else if (screenFocus == ScreenFocusTracker.ScreenFocus.FOLLOWERS_SCREEN) {
            eventName = EventName.FOLLOWERS_SCREEN_VIEW;
        } else if (screenFocus == ScreenFocusTracker.ScreenFocus.FOLLOWING_SCREEN) {
            eventName = EventName.FOLLOWING_SCREEN_VIEW;
        } else if (screenFocus == ScreenFocusTracker.ScreenFocus.HASH_TAG_FEED) {
            eventName = EventName.HASH_TAG_FEED_VIEW;
        } else if (screenFocus == ScreenFocusTracker.ScreenFocus.OTHER_PERSON_PROFILE) {
            eventName = EventName.OTHER_PERSON_PROFILE_VIEW;
        } else if (screenFocus == ScreenFocusTracker.ScreenFocus.VERIFY_PHONE_SCREEN) {
            eventName = EventName.VERIFY_PHONE_SCREEN;
        } else if (screenFocus == ScreenFocusTracker.ScreenFocus.MMI_SEARCH) {
            eventName = EventName.MMI_SEARCH_SCREEN_VIEW;
        } else if (screenFocus == ScreenFocusTracker.ScreenFocus.LOCATION_PERMISSION_SCREEN) {
            eventName = EventName.LOCATION_PERMISSION_VIEW;
        } else if (screenFocus == ScreenFocusTracker.ScreenFocus.LOCATION_CONFIRMATION_SCREEN) {
            eventName = EventName.LOCATION_CONFIRMATION_VIEW;
        } else if (screenFocus == ScreenFocusTracker.ScreenFocus.LOCATION_SELECTION_SCREEN) {
            eventName = EventName.LOCATION_SELECTION_VIEW;
        } else if (screenFocus == ScreenFocusTracker.ScreenFocus.EARNING_SCREEN) {
            eventName = EventName.EARNINGS_SCREEN_VIEW;
        } else if (screenFocus == ScreenFocusTracker.ScreenFocus.PAYMENT_LINK_FOCUS) {
            eventName = EventName.PAYMENT_LINK_FOCUS_SCREEN_VIEW;
        } else if (screenFocus == ScreenFocusTracker.ScreenFocus.DOCUMENT_UPLOAD_SCREEN) {
            eventName = EventName.DOCUMENT_UPLOAD_SCREEN_VIEW;
        } else if (screenFocus == ScreenFocusTracker.ScreenFocus.BANK_DETAILS_UPLOAD_SCREEN) {
            eventName = EventName.BANK_DETAILS_UPLOAD_SCREEN_VIEW;
        } else if (screenFocus == ScreenFocusTracker.ScreenFocus.STAR_CARD_VIDEO_SCREEN) {
            eventName = EventName.STAR_CARD_VIDEO_SCREEN_VIEW;
        } else if (screenFocus == ScreenFocusTracker.ScreenFocus.CHAT_QUERY_SCREEN) {
            eventName = EventName.CHAT_QUERY_SCREEN_VIEW;
        } else if (screenFocus == ScreenFocusTracker.ScreenFocus.GOOGLE_PLACE_SEARCH) {
            eventName = EventName.GOOGLE_PLACE_SEARCH_SCREEN;
        } else if (screenFocus == ScreenFocusTracker.ScreenFocus.PERFORMANCES_TAB_1) {
            eventName = EventName.PERFORMANCES_TAB_1;
        } else if (screenFocus == ScreenFocusTracker.ScreenFocus.PERFORMANCES_TAB_2) {
            eventName = EventName.PERFORMANCES_TAB_2;
        } else if (screenFocus == ScreenFocusTracker.ScreenFocus.LIKES_SCREEN) {
            eventName = EventName.LIKES_SCREEN_VIEW;
        } else if (screenFocus == ScreenFocusTracker.ScreenFocus.DISCOVER_SCREEN) {
            eventName = EventName.DISCOVER_SCREEN_VIEW;
        } else if (screenFocus == ScreenFocusTracker.ScreenFocus.DISCOVER_SEARCH_SCREEN) {
            eventName = EventName.DISCOVER_SEARCH_SCREEN_VIEW;
        } else if (screenFocus == ScreenFocusTracker.ScreenFocus.ACTIVITY_LOG_SCREEN) {
            eventName = EventName.ACTIVITY_LOG_SCREEN_VIEW;
        }else{
            return;
        }

        // All mapped screens share logTimeSpent, so every view event carries timespent and
        // event_type "view" on top of the caller's bundle.
        logTimeSpent(eventName, timeSpent, bundle);
    }

    /**
     * A null card still produces a SHARE_EVENT, carrying only position and the common keys.
     */
    public static void logShareEvent(GenericCard card, int location) {
        Bundle bundle = new Bundle();
        if (card != null) {
            bundle.putString("id", card.getId());
            bundle.putString("type", card.getType());
            bundle.putString("absolute_rank", String.valueOf(card.getAbsoluteRank()));
            bundle.putString("title", card.getTitle());
            bundle.putString("feed_id", card.getFeedId());
        }

        bundle.putString("position", String.valueOf(location));
        logEvent(EventName.SHARE_EVENT, bundle, true);
    }

    /**
     * Null or invalid cards produce no event at all, not even in batch mode.
     */
    public static void logCardView(GenericCard card, int position, long totalTime, boolean userSwiped, boolean isInpip) {
        if (card == null || !card.isValid()) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("id", card.getId());
        bundle.putString("type", card.getType());
        bundle.putString("title", card.getTitle());
        bundle.putString("feed_id", card.getFeedId());
        bundle.putInt("position", position);
        bundle.putLong("timespent", totalTime);
        bundle.putString("location_code", card.getLocationCode());
        bundle.putBoolean("user_swipe", userSwiped);
        bundle.putBoolean("is_in_pip", isInpip);

        // In batch mode the view time is added to a stored total in preferences, and Mixpanel gets
        // no per-card event; the other sinks still receive every card view. The remote flag is
        // read twice, so a flag change between the two reads could make them disagree.
        if (RemoteConfigManager.getInstance().isBatchCardViewEnabled()) {
            MainApplication.getAppPreferences().addCardViewTime(totalTime);
        }

        logEvent(EventName.CARD_VIEW, bundle, !RemoteConfigManager.getInstance().isBatchCardViewEnabled());
    }

    public static void logShareEventSuccess(final GenericCard card, int location, String shareApp) {
        Bundle bundle = new Bundle();
        if (card != null) {
            bundle.putString("id", card.getId());
            bundle.putString("type", card.getType());
            bundle.putString("absolute_rank", String.valueOf(card.getAbsoluteRank()));
            bundle.putString("title", card.getTitle());
            bundle.putString("feed_id", card.getFeedId());
        }

        bundle.putString("shared_on", shareApp);
        bundle.putString("position", String.valueOf(location));
        logEvent(EventName.SHARE_EVENT_SUCCESS, bundle, true);
    }

    /**
     * feedItem and its model are dereferenced directly, so a null feedItem or a null model throws
     * a NullPointerException.
     */
    public static void logVideoDelete(FeedItem feedItem) {
        Bundle bundle = new Bundle();
        bundle.putString("card_id", feedItem.getCardId());
        bundle.putBoolean("is_reply", feedItem.getModel().isReply());
        bundle.putString("parent_id", feedItem.getModel().getParentId());
        bundle.putString("event_type", EventType.ACTION);
        logEvent(EventName.DELETE_VIDEO, bundle, true);
    }

    public static void logAppOpen(String activityName) {
        AppPreferences appPreferences = MainApplication.getAppPreferences();
        // Read before logEvent runs so first-open detection uses the stored value as it was on
        // entry to this method.
        long firstOpenTime = appPreferences.getFirstAppOpenTime();
        appPreferences.getLastAppOpenTime();

        Bundle bundle = new Bundle();
        bundle.putString("activity_name", activityName);
        // An empty language string is sent when no default locale is available.
        bundle.putString("phone_language", Locale.getDefault() != null ? Locale.getDefault().getLanguage() : "");
        bundle.putBoolean("settings_notifications_enabled", androidx.core.app.NotificationManagerCompat.from(MainApplication.getInstance().getApplicationContext()).areNotificationsEnabled());
        // logEvent writes the common and AppsFlyer keys into this same bundle. The first-open and
        // milestone events below therefore reuse them, with fresh values written again by their
        // own logEvent calls.
        logEvent(EventName.APP_OPEN, bundle, true);
        // Elapsed time since first open, in milliseconds. For example, an open 36 hours after
        // first open gives 129,600,000, which is inside the second-day window. If the stored
        // first-open time is still zero at this point, time equals the whole epoch millisecond
        // count, which exceeds every window below.
        long time = System.currentTimeMillis() - appPreferences.getFirstAppOpenTime();

        truncateStringValues(bundle);

        // A stored first-open time of zero or less counts as first open. It sends an AppsFlyer
        // FIRST_APP_OPEN with no values, then FIRST_APP_OPEN to the other sinks with the APP_OPEN
        // bundle.
        if (firstOpenTime <= 0) {
            logFirstAppOpen();
            logEvent(EventName.FIRST_APP_OPEN, bundle, true);
        }

        if (!appPreferences.isSecondDayOpenLogged()) {
            // The second-day window is more than 86,400,000 ms and at most 172,800,000 ms after
            // first open. A match fires AppsFlyer, Facebook and logEvent, then sets the flag so
            // the event fires at most once.
            if (time > 1000 * 60 * 60 * 24 && time <= 1000 * 60 * 60 * 24 * 2) {
                logSessionMilestone(EventName.APP_OPENED_ON_SECOND_DAY);
                logFacebookEvent(EventName.APP_OPENED_ON_SECOND_DAY, bundle);
                logEvent(EventName.APP_OPENED_ON_SECOND_DAY, bundle, true);
                appPreferences.setSecondDayOpenLogged();
            } else if (time > 1000 * 60 * 60 * 24 * 2) {
                appPreferences.setSecondDayOpenLogged();
            }
        }

        if (!appPreferences.isSeventhDayOpenLogged()) {
            // The seventh-day window is more than 518,400,000 ms and at most 604,800,000 ms. An
            // open at exactly 6.5 days fires it, while an open at day 8 only sets the flag.
            if (time > 1000 * 60 * 60 * 24 * 6 && time <= 1000 * 60 * 60 * 24 * 7) {
                logSessionMilestone(EventName.APP_OPENED_ON_SEVENTH_DAY);
                logEvent(EventName.APP_OPENED_ON_SEVENTH_DAY, bundle, true);
                appPreferences.setSeventhDayOpenLogged();
            } else if (time > 1000 * 60 * 60 * 24 * 7) {
                appPreferences.setSeventhDayOpenLogged();
            }
        }

        if (!appPreferences.isFourteenthDayOpenLogged()) {
            // The fourteenth-day window is more than 1,123,200,000 ms and at most 1,209,600,000
            // ms. These int products stay below the int limit of 2,147,483,647.
            if (time > 1000 * 60 * 60 * 24 * 13 && time <= 1000 * 60 * 60 * 24 * 14) {
                logSessionMilestone(EventName.APP_OPENED_ON_FOURTEENTH_DAY);
                logEvent(EventName.APP_OPENED_ON_FOURTEENTH_DAY, bundle, true);
            } else if (time <= 1000 * 60 * 60 * 24 * 14) {
                return;
            }

            appPreferences.setFourteenthDayOpenLogged();
        }
    }

    public static void logLoginFail(String activityName, int errorInt) {
        Bundle bundle = new Bundle();
        bundle.putString("activity_name", activityName);
        bundle.putInt("error_code", errorInt);
        logEvent(EventName.LOGIN_FAIL, bundle, true);
    }

    /**
     * A null bundle becomes an empty one. The copy keeps logEvent from writing common and
     * attribution keys into the caller's bundle, and timespent and event_type overwrite any keys
     * of the same name that the caller passed.
     */
    private static void logTimeSpent(String cardView, long totalTime, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }

        Bundle newBundle = new Bundle();
        newBundle.putAll(bundle);
        newBundle.putLong("timespent", totalTime);
        newBundle.putString("event_type", EventType.VIEW);
        logEvent(cardView, newBundle, true);
    }

    /**
     * Sends one Facebook app event, fb_mobile_level_achieved, whose fb_level parameter holds the
     * level string. No other keys are forwarded.
     */
    public static void logFacebookLevelAchieved(String level, Bundle extras) {
        Bundle bundle = new Bundle();

        AppEventsLogger logger = AppEventsLogger.newLogger(MainApplication.getInstance());
        bundle.putString("fb_level", level);
        logger.logEvent("fb_mobile_level_achieved", bundle);
    }

    private static void logEvent(String eventName, Bundle bundle, boolean shouldLogToMixpanel) {
        // Snapshot taken before any shared keys are added, so Flurry receives only the event's own
        // parameters.
        Map<String, String> flurryParams = AppUtils.bundleToStringMap(bundle);

        addCommonParams(bundle);
        // Firebase is sent the bundle before the AppsFlyer keys are added. It gets the common keys
        // but not appsflyer_media_source or appsflyer_campaign, which AnalyticsClient and Mixpanel
        // do receive.
        firebaseAnalytics.logEvent(eventName, bundle);
        addAppsFlyerParams(bundle);
        sendToAnalyticsClient(eventName, AppUtils.bundleToEventParams(bundle));

        // The flag lets high-volume events, such as per-card views in batch mode, initial video
        // delays and shown notifications, skip Mixpanel while still reaching every other sink.
        if (shouldLogToMixpanel) {
            sendToMixpanel(eventName, AppUtils.bundleToJson(bundle));
        }

        logFlurryEvent(eventName, flurryParams);
    }

    /**
     * Failures from preference reads or the client are caught and logged to Crashlytics, so
     * analytics errors do not reach the calling code.
     */
    private static void sendToAnalyticsClient(final String eventName, final EventParams eventParams) {
        try {
            // Device and memory extras are attached only when device-info logging is on and the
            // event is APP_OPEN or APP_CLOSE, compared ignoring case.
            if (MainApplication.getAppPreferences().isDeviceInfoLoggingEnabled() && (EventName.APP_OPEN.equalsIgnoreCase(eventName) || EventName.APP_CLOSE.equalsIgnoreCase(eventName))) {
                addMemoryParams(eventParams);
                addDeviceParams(eventParams);
            }
            AnalyticsClient.with(MainApplication.getInstance().getApplicationContext()).track(eventName, eventParams);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * dd is put only when non-null, so a missing value shows up as an absent key rather than as 0.
     */
    public static void logFacebookDeepLinkOpen(String id, Integer dd, String audiencegroup, String campaign, String source, String referrerFeedId, String referrerTenant, String targetUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);

        if (dd != null) {
            bundle.putInt("dd", dd);
        }

        bundle.putString("audience_group", audiencegroup);
        bundle.putString("campaign", campaign);
        bundle.putString("source", source);
        bundle.putString("referrer_feed_id", referrerFeedId);
        bundle.putString("referrer_tenant", referrerTenant);
        bundle.putString("target_url", targetUrl);

        logEvent(EventName.FACEBOOK_DEFERRED_DEEP_LINK_OPEN, bundle, true);
    }

    /**
     * Mirrors the Facebook deep-link method, but records where and how the link was received in
     * place of the target URL.
     */
    public static void logDeferredDeepLinkOpen(String id, Integer dd, String audiencegroup, String campaign, String source, String referrerFeedId, String referrerTenant, String receivedOn, String referrer) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);

        if (dd != null) {
            bundle.putInt("dd", dd);
        }

        bundle.putString("audience_group", audiencegroup);
        bundle.putString("campaign", campaign);
        bundle.putString("source", source);
        bundle.putString("referrer_feed_id", referrerFeedId);
        bundle.putString("referrer_tenant", referrerTenant);
        bundle.putString("received_on", receivedOn);
        bundle.putString("referrer", referrer);
        logEvent(EventName.DEFERRED_DEEP_LINK_OPEN, bundle, true);
    }

    public static void logLoginSuccess(String activityName, String providerName) {
        Bundle bundle = new Bundle();
        bundle.putString("activity_name", activityName);
        bundle.putString("provider", providerName);
        logEvent(EventName.LOGIN_SUCCESS, bundle, true);
    }

    public static void logTopBarClick(String type, String cardId, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("card_id", cardId);
        bundle.putString("type", type);
        bundle.putInt("position", position);
        bundle.putString("action", EventType.ACTION);
        logEvent(EventName.TOP_BAR_CLICK, bundle, true);
    }

    /**
     * The resultCount argument is stored under the char_count key.
     */
    public static void logPlaceSearchTerm(String platform, String searchQuery, int resultCount, String sessionToken) {
        Bundle bundle = new Bundle();
        bundle.putString("platform", platform);
        bundle.putString("search_query", searchQuery);
        bundle.putInt("char_count", resultCount);
        bundle.putString("session_token", sessionToken);
        bundle.putString("event_type", EventType.ACTION);
        logEvent(EventName.PLACE_SEARCH_TERM_EVENT, bundle, true);
    }

    public static void logInitialVideoDelay(String gfycatId, String videoUrl, long timeTaken, long videoDuration, String source) {
        Bundle bundle = new Bundle();
        bundle.putString("card_id", gfycatId);
        bundle.putString("video_url", videoUrl);
        bundle.putLong("duration", videoDuration);
        bundle.putLong("delay", timeTaken);
        bundle.putString("source", source);
        bundle.putString("event_type", EventType.ACTION);

        // Each delay is added to a stored total for later batch reporting. The per-video event
        // skips Mixpanel, which instead gets summaries through logBatchInitialVideoDelay.
        MainApplication.getAppPreferences().addInitialVideoDelay(timeTaken);
        logEvent(EventName.INITIAL_VIDEO_DELAY, bundle, false);
    }

    public static void logDeepLinkOpen(String id, String appState, String deeplinkType) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("app_state", appState);
        bundle.putString("deeplink_type", deeplinkType);
        logEvent(EventName.DEEP_LINK_OPEN, bundle, true);
    }

    public static void logBottomBarAdClick(String thirdPartyId, String adName, String cardId, int adRank) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_unit", adName);
        bundle.putString("campaign", thirdPartyId);
        bundle.putString("card_id", cardId);
        bundle.putString("position", String.valueOf(adRank));
        logEvent(EventName.BOTTOM_BAR_AD_CLICK, bundle, true);
    }

    public static void logNotificationOpen(String id, String appState, String type, String eventName) {
        // Sends empty strings, not nulls, for sender and location so both keys are always present.
        logNotificationOpen(id, appState, type, eventName, "", "");
    }

    public static void logPlaceSearchSelect(String platform, String searchQuery, String primaryTitle, String secondaryTitle, String sessionToken) {
        Bundle bundle = new Bundle();
        bundle.putString("platform", platform);
        bundle.putString("search_query", searchQuery);
        bundle.putString("first_line", primaryTitle);
        bundle.putString("second_line", secondaryTitle);
        bundle.putString("session_token", sessionToken);
        bundle.putString("event_type", EventType.ACTION);
        logEvent(EventName.PLACE_SEARCH_SELECT_EVENT, bundle, true);
    }

    public static void logNotificationOpen(String id, String appState, String type, String eventName, String senderId, String locationCode) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("app_state", appState);
        bundle.putString("title", type);
        bundle.putString("event_name", eventName);
        bundle.putString("sender_id", senderId);
        bundle.putString("location_code", locationCode);
        logEvent(EventName.NOTIFICATION_OPEN, bundle, true);
    }

    public static void logCommentLike(String cardId, String commentId, boolean liked) {
        Bundle bundle = new Bundle();
        bundle.putString("card_id", cardId);
        bundle.putString("comment_id", commentId);
        bundle.putBoolean("is_liked", liked);
        bundle.putString("event_type", EventType.ACTION);
        logEvent(EventName.COMMENT_LIKE, bundle, true);
    }

    public static void logNotificationShown(String notificationId, String title, boolean allowedFromPreference, String baseUrl, String eventName, String senderId, String locationCode) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("id", notificationId);
        bundle.putString("source", baseUrl);
        bundle.putString("event_name", eventName);
        bundle.putString("sender_id", senderId);
        bundle.putString("location_code", locationCode);
        bundle.putBoolean("notification_preference", allowedFromPreference);

        // extend_session is added only when three checks all pass: the stored extend-until time is
        // later than the normalized current time, the remote flag is on, and the app is not in the
        // foreground. Otherwise the key is absent, not 0.
        if (MainApplication.getAppPreferences().getExtendSessionTill() > AppUtils.normalizeTimestamp(System.currentTimeMillis()) && RemoteConfigManager.getInstance().isExtendSessionEnabled()
                && !MainApplication.getInstance().isForeground()) {
            bundle.putLong("extend_session", 1L);
        }

        // Updates the stored notification state before the event is sent.
        MainApplication.getAppPreferences().onNotificationShown();
        logEvent(EventName.NOTIFICATION_SHOWN, bundle, false);
        // The event itself skipped Mixpanel above. The flush pushes whatever Mixpanel already has
        // queued from earlier events.
        flushMixpanel();
    }

    /**
     * An empty event name or a null map logs nothing.
     */
    public static void logCustomEvent(String eventName, Map<String, Object> bundle) {
        if (TextUtils.isEmpty(eventName) || bundle == null) {
            return;
        }

        Bundle packedBundle = new Bundle();
        for (Map.Entry<String, Object> entry : bundle.entrySet()) {
            // Every value is turned into a string, so an Integer 5 becomes "5" and a null value
            // becomes the text "null".
            packedBundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }

        logEvent(eventName, packedBundle, true);
    }

    /**
     * Does nothing without a client. Exceptions from the Mixpanel call are logged to Crashlytics
     * and not rethrown.
     */
    private static void sendToMixpanel(String eventName, JSONObject properties) {
        try {
            if (mixpanel != null) {
                mixpanel.track(eventName, properties);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public static void logSaveToGallery(String cardId, boolean save) {
        Bundle bundle = new Bundle();
        bundle.putString("card_id", cardId);
        bundle.putBoolean("is_saved", save);
        bundle.putString("event_type", EventType.ACTION);
        logEvent(EventName.SAVE_TO_GALLERY, bundle, true);
    }

    public static void logFollowUser(String userId, boolean follow, String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putBoolean("is_following", follow);
        bundle.putString("screen", screenName);
        bundle.putString("event_type", EventType.ACTION);
        logEvent(EventName.FOLLOW_USER, bundle, true);
    }

    public static void logAppsFlyerInstall(Map<String, String> installConversionData) {
        // An empty or missing conversion map, as judged by AppUtils.isEmpty, produces no event.
        if (AppUtils.isEmpty(installConversionData)) {
            return;
        }

        Bundle bundle = new Bundle();
        for (String key : installConversionData.keySet()) {
            // Each AppsFlyer conversion key becomes an event key of the same name. A key such as
            // device_id or timestamp would later be overwritten by addCommonParams.
            bundle.putString(key, installConversionData.get(key));
        }

        logEvent(EventName.APPSFLYER_INSTALL, bundle, true);
    }

    public static void logNotificationsPreference(boolean allowed) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("notification_preference", allowed);
        logEvent(EventName.NOTIFICATIONS_PREFERENCE, bundle, true);
        // Besides the event, stores the setting as the notifications trait on AnalyticsClient, so
        // later events carry the new value.
        setUserProperties(MainApplication.getInstance().getApplicationContext(), new UserProperties().putValue("notifications", allowed));
    }

    public static void logPollingApiCall(boolean isSuccess, int count, int foreExpCount, boolean shouldShowNotifications, String apiName) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("success", isSuccess);
        bundle.putBoolean("notifications_enabled", shouldShowNotifications);
        bundle.putInt("shown_count", count);
        bundle.putInt("total_count", foreExpCount);
        bundle.putString("polling_url", apiName);
        bundle.putString("event_type", EventType.CALL);
        logEvent(EventName.POLLING_API_CALL, bundle, true);
    }

    public static void logVideoUploadSuccess(boolean isReply, String cardId, String parentId) {
        Bundle bundle = new Bundle();
        bundle.putString("card_id", cardId);
        bundle.putBoolean("is_reply", isReply);
        bundle.putString("parent_id", parentId);
        bundle.putString("event_type", EventType.CALL);
        logEvent(EventName.VIDEO_UPLOAD_SUCCESS, bundle, true);
        // By now logEvent has added the common and AppsFlyer keys to this bundle, so AppsFlyer
        // receives those keys alongside the upload fields.
        trackAppsFlyerEvent(EventName.VIDEO_UPLOAD_SUCCESS, bundle);
    }

    public static void logVideoUploadFailed(boolean isReply, String cardId, String parentId, int errorCode, String errorMessage) {
        Bundle bundle = new Bundle();
        bundle.putString("upload_id", cardId);
        bundle.putString("parent_id", parentId);
        bundle.putBoolean("is_reply", isReply);
        bundle.putInt("error_code", errorCode);
        bundle.putString("error", errorMessage);
        bundle.putString("event_type", EventType.CALL);
        logEvent(EventName.VIDEO_UPLOAD_FAILED, bundle, true);
    }

    public static void setDistrictProperty() {
        // Same pattern as the tenant property: Firebase always, Mixpanel only when a client
        // exists. Call it again whenever the stored district changes.
        firebaseAnalytics.setUserProperty("DISTRICT", MainApplication.getAppPreferences().getLocationDistrict());
        if (mixpanel != null) {
            mixpanel.getPeople().set("DISTRICT", MainApplication.getAppPreferences().getLocationDistrict());
        }
    }

    public static void logBatchInitialVideoDelay(int cardCount, long totalBufferTime) {
        Bundle bundle = new Bundle();
        bundle.putInt("cards_count", cardCount);
        bundle.putLong("total_delay", totalBufferTime);
        // Float division again. For example, 4 videos with 2000 ms of total delay give 500.0,
        // while a count of 0 yields Infinity or NaN.
        float avgValue = (float) totalBufferTime / cardCount;
        bundle.putFloat("avg_delay", avgValue);
        addCommonParams(bundle);
        sendToMixpanel(EventName.BATCH_INITIAL_VIDEO_DELAY_EVENT, AppUtils.bundleToJson(bundle));
    }

    private static void initMixpanel(Context context) {
        // Leaves the client null and returns when Mixpanel is disabled in remote config or the
        // token string is empty.
        if (!RemoteConfigManager.getInstance().isMixpanelEnabled() || TextUtils.isEmpty("")) {
            mixpanel = null;
            return;
        }

        mixpanel = MixpanelAPI.getInstance(context, "");
        // The device id is used both as the event distinct id and as the people-profile id, so the
        // property setters and the events point at the same profile.
        mixpanel.identify(MainApplication.getAppPreferences().getDeviceId());
        mixpanel.getPeople().identify(MainApplication.getAppPreferences().getDeviceId());
    }

    /**
     * Called by logEvent after the Firebase send, so only AnalyticsClient, Mixpanel and any later
     * reuse of the bundle carry these attribution keys.
     */
    private static void addAppsFlyerParams(Bundle bundle) {
        bundle.putString("appsflyer_media_source", appPreferences.getAppsFlyerMediaSource());
        bundle.putString("appsflyer_campaign", appPreferences.getAppsFlyerCampaign());
    }

    private static void addDeviceParams(EventParams bundle) {
        // Reads display metrics from the system resources rather than from an Activity. Like the
        // memory extras, these keys are added only on API level 18 and above.
        if (Build.VERSION.SDK_INT >= 18) {
            bundle.putValue("manufacturer", Build.MANUFACTURER);
            bundle.putValue("model", Build.MODEL);
            bundle.putValue("board", android.os.Build.BOARD);
            bundle.putValue("brand", android.os.Build.BRAND);
            bundle.putValue("cores", Runtime.getRuntime().availableProcessors());
            bundle.putValue("screen_width", Resources.getSystem().getDisplayMetrics().widthPixels);
            bundle.putValue("screen_height", Resources.getSystem().getDisplayMetrics().heightPixels);
            bundle.putValue("screen_density_x", Resources.getSystem().getDisplayMetrics().xdpi);
            bundle.putValue("screen_density_y", Resources.getSystem().getDisplayMetrics().ydpi);
        }
    }

    public static void logUsernameClick(String userId, String userName, String entryPoint) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putString("user_name", userName);
        bundle.putString("origin", entryPoint);
        bundle.putString("event_type", EventType.ACTION);
        logEvent(EventName.USERNAME_CLICK, bundle, true);
    }

    public static void logAppClose(String profileActivity) {
        Bundle bundle = new Bundle();
        bundle.putString("activity_name", profileActivity);
        // APP_CLOSE is one of the two names that trigger the device and memory extras in
        // sendToAnalyticsClient.
        logEvent(EventName.APP_CLOSE, bundle, true);
    }

    public static void logAutoplayTimer(String cardId, int timer) {
        Bundle bundle = new Bundle();
        bundle.putString("card_id", cardId);
        bundle.putInt("timer_time", timer);
        bundle.putString("action", EventType.EVENT);
        // The timer type goes under action, not event_type.
        logEvent(EventName.AUTOPLAY_TIMER_EVENT, bundle, true);
    }

    private static void logFacebookEvent(String eventName, Bundle bundle) {
        // The event name becomes the fb_level value of Facebook's level-achieved event. Only the
        // second-day milestone uses this route.
        logFacebookLevelAchieved(eventName, bundle);
    }

    public static void logLoginScreenView(String loginActivity, String action) {
        Bundle bundle = new Bundle();
        bundle.putString("event_type", EventType.VIEW);
        bundle.putString("action", action);
        bundle.putString("activity_name", loginActivity);
        logEvent(EventName.LOGIN_SCREEN_VIEW, bundle, true);
    }

    /**
     * Card reports share the BUTTON_CLICKED event with logButtonClicked and are told apart only by
     * the label "report_card".
     */
    public static void logReportCard(String cardId, String feedbackTag, String feedbackMessage) {
        Bundle bundle = new Bundle();
        bundle.putString("label", "report_card");
        bundle.putString("card_id", cardId);
        bundle.putString("feedback_tag", feedbackTag);
        bundle.putString("feedback_message", feedbackMessage);
        bundle.putString("event_type", EventType.ACTION);
        logEvent(EventName.BUTTON_CLICKED, bundle, true);
    }

    public static void logCommentDelete(String commentId, String comment, String postId, String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putString("comment", comment);
        bundle.putString("post_id", postId);
        bundle.putString("comment_id", commentId);
        bundle.putString("event_type", EventType.ACTION);
        logEvent(EventName.COMMENT_DELETE, bundle, true);
    }

    /**
     * Sends the pre-common-params snapshot taken in logEvent. Nothing is sent while flurryEnabled
     * is false, and errors are logged to Crashlytics.
     */
    private static void logFlurryEvent(String eventName, Map<String, String> flurryParams) {
        try {
            if (flurryEnabled) {
                FlurryAgent.logEvent(eventName, flurryParams);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public static void logVideoLike(String cardId, boolean isLiked) {
        Bundle bundle = new Bundle();
        bundle.putString("card_id", cardId);
        bundle.putBoolean("is_liked", isLiked);
        bundle.putString("event_type", EventType.ACTION);
        logEvent(EventName.VIDEO_LIKE, bundle, true);
    }

    public static void logFollowHashtag(String hashtagId, boolean follow, String entryPoint) {
        Bundle bundle = new Bundle();
        bundle.putString("hashtag_id", hashtagId);
        bundle.putBoolean("is_following", follow);
        bundle.putString("event_type", EventType.ACTION);
        logEvent(EventName.FOLLOW_HASHTAG, bundle, true);
    }

    /**
     * The device id serves as the Firebase user id and the Google Analytics UID whether or not the
     * user is logged in. The Firebase uid is set as a separate property only while logged in.
     */
    public static void updateUserIdentifiers() {
        firebaseAnalytics.setUserId(appPreferences.getDeviceId());
        if (tracker != null) {
            tracker.set("UID", appPreferences.getDeviceId());
        }

        if (UserDataHelper.isLoggedIn()) {
            firebaseAnalytics.setUserProperty("FIREBASE_UID", UserDataHelper.getFirebaseUid());
            if (tracker != null) {
                tracker.set("FIREBASE_UID", UserDataHelper.getFirebaseUid());
            }
        } else {
            // Passing null clears the property, so a logout stops later events from carrying the
            // previous user's uid.
            firebaseAnalytics.setUserProperty("FIREBASE_UID", null);
            if (tracker != null) {
                tracker.set("FIREBASE_UID", null);
            }
        }
    }

    private static void initFlurry(Context context) {
        // Returns with Flurry disabled when remote config turns it off or the key string is empty.
        // flurryEnabled then stays false.
        if (!RemoteConfigManager.getInstance().isFlurryEnabled() || TextUtils.isEmpty("YOUR_FLURRY_API_KEY")) {
            flurryEnabled = false;
            return;
        }

        new FlurryAgent.Builder()
                .withLogEnabled(false)
                .withContinueSessionMillis(RemoteConfigManager.getInstance().getFlurrySessionSeconds() * 1000L)
                .withCaptureUncaughtExceptions(false)
                .build(context, "YOUR_FLURRY_API_KEY");
        FlurryAgent.setUserId(MainApplication.getAppPreferences().getDeviceId());
        flurryEnabled = true;
    }

    /**
     * Only String values are cut; numbers and booleans pass through unchanged. For example, a
     * 250-character title keeps its first 100 characters, which matches the 100-character limit
     * Firebase Analytics places on string parameter values.
     */
    private static void truncateStringValues(Bundle bundle) {
        for (String key : bundle.keySet()) {
            Object object = bundle.get(key);
            if (object instanceof String) {
                // Replacing the value of a key that already exists adds no new key to the bundle.
                bundle.putString(key, truncateString((String) object));
            }
        }
    }

    public static void logWriteStoragePermission(String action) {
        Bundle bundle = new Bundle();
        bundle.putString("write_external_storage_permission", action);
        logEvent(EventName.PERMISSION_EVENT, bundle, true);
    }

    /**
     * Any failure in the conversion or the AppsFlyer call is logged to Crashlytics rather than
     * thrown.
     */
    private static void trackAppsFlyerEvent(String eventName, Bundle pushCampaignExtras) {
        try {
            if (pushCampaignExtras == null) {
                // A null bundle sends the event with no values, which is the path taken by first
                // open, the milestones and app share.
                AppsFlyerLib.getInstance().trackEvent(MainApplication.getInstance(), eventName, null);
            } else {
                // A bundle that has already passed through logEvent carries its common and
                // attribution keys into this map too.
                Map<String, Object> eventValue = AppUtils.bundleToObjectMap(pushCampaignExtras);
                AppsFlyerLib.getInstance().trackEvent(MainApplication.getInstance(), eventName, eventValue);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public static void logLocationClicked(String label, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("label", label);
        bundle.putString("value", value);
        bundle.putString("event_type", EventType.ACTION);
        logEvent(EventName.LOCATION_CLICKED, bundle, true);
    }

    public static void logHashtagClick(String hashtagId, String hashtag, String entryPoint) {
        Bundle bundle = new Bundle();
        bundle.putString("hashtag_id", hashtagId);
        bundle.putString("tag", hashtag);
        bundle.putString("origin", entryPoint);
        bundle.putString("event_type", EventType.ACTION);
        logEvent(EventName.HASHTAG_CLICK, bundle, true);
    }

    public static void logTokenRefresh() {
        Bundle bundle = new Bundle();
        bundle.putString("event_type", EventType.CALL);
        logEvent(EventName.TOKEN_REFRESH, bundle, true);
    }

    private static void initGoogleAnalytics(Context context) {
        // Leaves the tracker null and returns when the tracking-id string is empty. Every later
        // tracker use checks for null.
        if (TextUtils.isEmpty("")) {
            tracker = null;
            return;
        }

        tracker = GoogleAnalytics.getInstance(context).newTracker("");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        // Session timeout and sample rate both come from remote config, so they are fixed when
        // initialize runs.
        tracker.setSessionTimeout(RemoteConfigManager.getInstance().getTrackerSessionTimeout());
        tracker.setSampleRate(RemoteConfigManager.getInstance().getTrackerSampleRate());
    }

    public static void logCameraPermission(String status) {
        Bundle bundle = new Bundle();
        bundle.putString("camera_permission", status);
        logEvent(EventName.PERMISSION_EVENT, bundle, true);
    }

    public static void logStarCardShare(String cardId, String shareApp) {
        Bundle bundle = new Bundle();
        bundle.putString("card_id", cardId);
        bundle.putString("usre_id", shareApp);
        bundle.putString("event_type", EventType.ACTION);
        logEvent(EventName.STAR_CARD_SHARE, bundle, true);
    }

    public static void logWebNotificationShown() {
        Bundle bundle = new Bundle();
        bundle.putString("event_type", EventType.VIEW);
        logEvent(EventName.WEB_NOTIFICATION_SHOWN, bundle, true);
    }

    private static void initFirebase(Context applicationContext) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext);
        // The remote value is in seconds and is converted in long arithmetic. For example, 1800
        // seconds becomes 1,800,000 ms.
        firebaseAnalytics.setSessionTimeoutDuration(RemoteConfigManager.getInstance().getFirebaseSessionSeconds() * 1000L);
    }

    public static void logFineLocationPermission(String status) {
        Bundle bundle = new Bundle();
        bundle.putString("fine_location_permission", status);
        logEvent(EventName.PERMISSION_EVENT, bundle, true);
    }

    public static void logPollCardShare(String cardId, String shareApp) {
        Bundle bundle = new Bundle();
        bundle.putString("card_id", cardId);
        bundle.putString("usre_id", shareApp);
        bundle.putString("event_type", EventType.ACTION);
        logEvent(EventName.POLL_CARD_SHARE, bundle, true);
    }

    public static void logTrendingVideoClick(String id, String origin, String entryPoint) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("origin", origin);
        bundle.putString("origin_id", entryPoint);
        bundle.putString("event_type", EventType.ACTION);
        logEvent(EventName.TRENDING_VIDEO_CLICK, bundle, true);
    }

    public static void logAppShare() {
        Bundle bundle = new Bundle();
        logEvent(EventName.APP_SHARE, bundle, true);
        // AppsFlyer is given the share with no values, unlike the upload-success event, which
        // passes its bundle on.
        trackAppsFlyerEvent(EventName.APP_SHARE, null);
    }

    private static void initAnalyticsClient(Context context) {
        try {
            // Builds the client with default tracking and registers it through
            // setSingletonInstance. The later AnalyticsClient.with calls in this class go through
            // that registration.
            AnalyticsClient analyticsClient = new AnalyticsClient.AnalyticsClientBuilder(context, "YOUR_ANALYTICS_WRITE_KEY").enableDefaultTracking().build();
            AnalyticsClient.setSingletonInstance(analyticsClient);
            AppPreferences appPreferences = MainApplication.getAppPreferences();
            UserProperties userProperties = new UserProperties().putValue("notifications", appPreferences.isNotificationsEnabled());
            // Identifies the device by its id and sends the current notification setting as a
            // trait. Any failure is logged to Crashlytics, and initialize continues with Mixpanel
            // and Flurry.
            analyticsClient.identify(appPreferences.getDeviceId(), userProperties, null);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public static void logCoarseLocationPermission(String status) {
        Bundle bundle = new Bundle();
        bundle.putString("coarse_location_permission", status);
        logEvent(EventName.PERMISSION_EVENT, bundle, true);
    }

    public static void logReportComment(String commentId, String postId) {
        Bundle bundle = new Bundle();
        bundle.putString("comment_id", commentId);
        bundle.putString("post_id", postId);
        bundle.putString("event_type", EventType.ACTION);
        logEvent(EventName.REPORT_COMMENT, bundle, true);
    }

    public static void logProfilePicChanged() {
        Bundle bundle = new Bundle();
        bundle.putString("event_type", EventType.ACTION);
        logEvent(EventName.PROFILE_PIC_CHANGED, bundle, true);
    }

    public static void logRecordAudioPermission(String status) {
        Bundle bundle = new Bundle();
        bundle.putString("record_audio_permission", status);
        logEvent(EventName.PERMISSION_EVENT, bundle, true);
    }

    public static void logPhoneVerificationFailed(String source, String errorMessage) {
        Bundle bundle = new Bundle();
        bundle.putString("event_type", EventType.CALL);
        bundle.putString("verifier", source);
        bundle.putString("error", errorMessage);
        logEvent(EventName.PHONE_NUMBER_VERIFICATION_FAILED, bundle, true);
    }

    public static void logUsernameChanged() {
        Bundle bundle = new Bundle();
        bundle.putString("event_type", EventType.ACTION);
        logEvent(EventName.USERNAME_CHANGED, bundle, true);
    }

    public static void logReadStoragePermission(String action) {
        Bundle bundle = new Bundle();
        bundle.putString("read_external_storage", action);
        logEvent(EventName.PERMISSION_EVENT, bundle, true);
    }

    public static void logPollAnswered(String optionId, String cardId) {
        Bundle bundle = new Bundle();
        bundle.putString("option_id", optionId);
        bundle.putString("card_id", cardId);
        logEvent(EventName.POLL_ANSWERED, bundle, true);
    }

    public static void logPhoneVerificationDisabled() {
        Bundle bundle = new Bundle();
        bundle.putString("event_type", EventType.CALL);
        logEvent(EventName.PHONE_NUMBER_VERIFICATION_DISABLED, bundle, true);
    }

    /**
     * BUTTON_CLICKED events are sent by this method and by logReportCard, and the label key is
     * what distinguishes them.
     */
    public static void logButtonClicked(String label) {
        Bundle bundle = new Bundle();
        bundle.putString("label", label);
        bundle.putString("event_type", EventType.ACTION);
        logEvent(EventName.BUTTON_CLICKED, bundle, true);
    }

    public static void logCustomCardAction(String id, String s) {
        Bundle bundle = new Bundle();
        bundle.putString("card_id", id);
        bundle.putString("action", s);
        logEvent(EventName.CUSTOM_CARD_ACTION, bundle, true);
    }

    public static void flushMixpanel() {
        // A no-op without a client. Only logNotificationShown calls it within this class.
        if (mixpanel != null) {
            mixpanel.flush();
        }
    }

    public static void setNetworkType(String type) {
        // Null becomes "NO_INTERNET", the same default initialize uses, so the network_type value
        // is never the text "null" after initialize.
        networkType = (String) AppUtils.defaultIfNull(type, "NO_INTERNET");
    }

    public static void logManualRefresh() {
        Bundle bundle = new Bundle();
        bundle.putString("event_type", EventType.ACTION);
        logEvent(EventName.MANUAL_REFRESH_ACTION, bundle, true);
    }

    public static void logDeletePollCard(String cardId) {
        Bundle bundle = new Bundle();
        bundle.putString("card_id", cardId);
        bundle.putString("event_type", EventType.ACTION);
        logEvent(EventName.DELETE_POLL_CARD, bundle, true);
    }

    public static void logExperiencesPopupShown() {
        Bundle bundle = new Bundle();
        bundle.putString("event_type", EventType.ACTION);
        logEvent(EventName.EXPERIENCES_POPUP_SHOWN, bundle, true);
    }

    public static void logPlusButtonClicked(String cardId) {
        Bundle bundle = new Bundle();
        bundle.putString("card_id", cardId);
        bundle.putString("event_type", EventType.ACTION);
        logEvent(EventName.PLUS_BUTTON_CLICKED, bundle, true);
    }

    public static void logRatingsPopupShown() {
        Bundle bundle = new Bundle();
        bundle.putString("event_type", EventType.ACTION);
        logEvent(EventName.RATINGS_POPUP_SHOWN, bundle, true);
    }

    public static void logVideoReplyButton(String cardId) {
        Bundle bundle = new Bundle();
        bundle.putString("card_id", cardId);
        bundle.putString("event_type", EventType.ACTION);
        logEvent(EventName.VIDEO_REPLY_BUTTON, bundle, true);
    }

    public static void logFeedbackPopupShown() {
        Bundle bundle = new Bundle();
        bundle.putString("event_type", EventType.ACTION);
        logEvent(EventName.FEEDBACK_POPUP_SHOWN, bundle, true);
    }

    public static void logReportUser(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putString("event_type", EventType.ACTION);
        logEvent(EventName.REPORT_USER, bundle, true);
    }

    /**
     * This was only the Flurry page view. Flurry 12 has no page-view call, so nothing is sent; errors
     * go to Crashlytics.
     */
    private static void logFlurryPageView() {
        try {
            if (flurryEnabled) {
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public static void logPhoneVerificationSuccess(String verifier) {
        Bundle bundle = new Bundle();
        bundle.putString("event_type", EventType.CALL);
        bundle.putString("verifier", verifier);
        logEvent(EventName.PHONE_NUMBER_VERIFICATION_SUCCESS, bundle, true);
    }

    /**
     * Sends only to AppsFlyer. logAppOpen then sends FIRST_APP_OPEN to the other sinks itself.
     */
    private static void logFirstAppOpen() {
        try {
            trackAppsFlyerEvent(EventName.FIRST_APP_OPEN, null);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public static void logAutoplayChange(String preference) {
        Bundle bundle = new Bundle();
        bundle.putString("preference", preference);
        bundle.putString("event_type", EventType.ACTION);
        logEvent(EventName.AUTOPLAY_CHANGE, bundle, true);
    }

    // Limits a value to its first 100 characters.
    private static String truncateString(String value) {
        return value != null ? value.substring(0, Math.min(100, value.length())) : value;
    }

    private static void resetBufferingStats() {
        // Clears the buffering totals held in preferences, which logBufferingTime calls right
        // after reporting them.
        MainApplication.getAppPreferences().resetBufferingStats();
    }

    /**
     * Sends the milestone to AppsFlyer alone, with no values. logAppOpen pairs it with logEvent
     * for the other sinks.
     */
    private static void logSessionMilestone(String eventName) {
        try {
            trackAppsFlyerEvent(eventName, null);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /*
     * Names callers use for the events above. Each hands on to the method that logs that event.
     */

    public static void logEvent(String label) {
        // This public one-argument logEvent records a BUTTON_CLICKED event with the label. It does
        // not send an event named by the label, and it is unrelated to the private three-argument
        // logEvent.
        logButtonClicked(label);
    }

    public static void logButtonClick(String label) {
        logButtonClicked(label);
    }

    public static void trackVerifyPhoneClick(String label) {
        logButtonClicked(label);
    }

    public static void logAudioPermissionResult(String status) {
        logRecordAudioPermission(status);
    }

    public static void logRecordAudioPermissionResult(String status) {
        logRecordAudioPermission(status);
    }

    public static void logCameraPermissionResult(String status) {
        logCameraPermission(status);
    }

    public static void logReadStoragePermissionResult(String action) {
        logReadStoragePermission(action);
    }

    public static void logWriteStoragePermissionResult(String action) {
        logWriteStoragePermission(action);
    }

    public static void logStoragePermissionResult(String action) {
        // Storage results sent through this name are recorded under the write-permission key, not
        // the read one.
        logWriteStoragePermission(action);
    }

    public static void logAutoPlayCancel(String cardId, int timer) {
        // A cancelled autoplay is recorded as the same AUTOPLAY_TIMER_EVENT as a timer event.
        logAutoplayTimer(cardId, timer);
    }

    public static void logCardDeleted(FeedItem feedItem) {
        logVideoDelete(feedItem);
    }

    public static void logPollDeleted(String cardId) {
        logDeletePollCard(cardId);
    }

    public static void logDeepLinkOpened(String id, String appState, String deeplinkType) {
        logDeepLinkOpen(id, appState, deeplinkType);
    }

    public static void logNotificationOpened(String id, String appState, String type, String eventName) {
        // Sender and location go out as empty strings through the shorter overload.
        logNotificationOpen(id, appState, type, eventName);
    }

    public static void logNotificationOpenedWithDetails(String id, String appState, String type, String eventName, String senderId, String locationCode) {
        logNotificationOpen(id, appState, type, eventName, senderId, locationCode);
    }

    public static void logExperiencePopupShown() {
        logExperiencesPopupShown();
    }

    public static void logRatingPopupShown() {
        logRatingsPopupShown();
    }

    public static void logFollow(String userId, boolean follow, String screenName) {
        logFollowUser(userId, follow, screenName);
    }

    public static void logFollowToggled(String userId, boolean follow, String screenName) {
        logFollowUser(userId, follow, screenName);
    }

    public static void logLike(String cardId, boolean isLiked) {
        logVideoLike(cardId, isLiked);
    }

    public static void logLoginFailed(String activityName, int errorInt) {
        logLoginFail(activityName, errorInt);
    }

    public static void logLoginFailure(String activityName, int errorInt) {
        logLoginFail(activityName, errorInt);
    }

    public static void logNewVideoClicked(String cardId) {
        // Logs PLUS_BUTTON_CLICKED, the same event as logPlusButtonClicked.
        logPlusButtonClicked(cardId);
    }

    public static void logReplyVideoClicked(String cardId) {
        logVideoReplyButton(cardId);
    }

    public static void logProfileClick(String userId, String userName, String entryPoint) {
        // This and the next two aliases all record USERNAME_CLICK, so the entry-point value is the
        // only thing that separates their sources.
        logUsernameClick(userId, userName, entryPoint);
    }

    public static void logUserProfileOpened(String userId, String userName, String entryPoint) {
        logUsernameClick(userId, userName, entryPoint);
    }

    public static void trackCommentUserClick(String userId, String userName, String entryPoint) {
        logUsernameClick(userId, userName, entryPoint);
    }

    public static void logUserVideoClicked(String id, String origin, String entryPoint) {
        logTrendingVideoClick(id, origin, entryPoint);
    }

    public static void logShareClicked(GenericCard card, int location) {
        logShareEvent(card, location);
    }

    public static void logWebPushPageOpened() {
        logWebNotificationShown();
    }

    public static void logVerificationSuccess(String verifier) {
        logPhoneVerificationSuccess(verifier);
    }

    public static void trackPhoneVerificationSuccess(String verifier) {
        logPhoneVerificationSuccess(verifier);
    }

    public static void logVerificationFailure(String source, String errorMessage) {
        logPhoneVerificationFailed(source, errorMessage);
    }

    public static void trackPhoneVerificationFailure(String source, String errorMessage) {
        logPhoneVerificationFailed(source, errorMessage);
    }

    /**
     * The number was taken as typed because phone verification is switched off.
     */
    public static void trackPhoneNumberSaved() {
        logPhoneVerificationDisabled();
    }

    public static void trackCommentDelete(String commentId, String comment, String postId, String userId) {
        logCommentDelete(commentId, comment, postId, userId);
    }

    public static void trackCommentLike(String cardId, String commentId, boolean liked) {
        logCommentLike(cardId, commentId, liked);
    }

    /**
     * Values written under the event_type key, or in some methods the action key. The fields are
     * public and not final, so assigning one changes every later event that uses it.
     */
    public static class EventType {
        public static String VIEW = "view";
        public static String ACTION = "action";
        public static String CALL = "call";
        public static String EVENT = "event";
    }

    /**
     * Strings used verbatim as event names in every sink. Firebase accepts names of at most 40
     * characters made of letters, digits and underscores, so a new name should keep to that. These
     * fields are also not final.
     */
    public static class EventName {
        public static String PLUS_BUTTON_CLICKED = "PLUS_BUTTON_CLICKED";
        public static String USERNAME_CHANGED = "USERNAME_CHANGED";
        public static String DELETE_VIDEO = "DELETE_VIDEO";
        public static String REPORT_CLICKED = "REPORT_CLICKED";
        public static String PROFILE_PIC_CHANGED = "PROFILE_PIC_CHANGED";
        public static String SAVE_TO_GALLERY = "SAVE_TO_GALLERY";
        public static String PERMISSION_EVENT = "PERMISSION_EVENT";
        public static String APP_SHARE = "APP_SHARE";
        public static String DEFERRED_DEEP_LINK_OPEN = "DEFERRED_DEEP_LINK_OPEN";
        public static String LOGIN_SUCCESS = "LOGIN_SUCCESS";
        public static String LOGIN_FAIL = "LOGIN_FAIL";
        public static String SCREEN_VIEW = "SCREEN_VIEW";
        public static String BOOKMARK = "BOOKMARK";
        public static String CARD_VIEW = "CARD_VIEW";
        public static String TOKEN_REFRESH = "TOKEN_REFRESH";
        public static String NOTIFICATION_SHOWN = "NOTIFICATION_SHOWN";
        public static String LOCATION_UPDATED = "LOCATION_UPDATED";
        public static String SHARE_EVENT_SUCCESS = "SHARE_EVENT_SUCCESS";
        public static String SHARE_EVENT = "SHARE_EVENT";
        public static String NOTIFICATIONS_PREFERENCE = "NOTIFICATIONS_PREFERENCE";
        public static String NOTIFICATION_RECEIVED = "NOTIFICATION_RECEIVED";
        public static String DISCOVER_SCREEN_VIEW = "DISCOVER_SCREEN_VIEW";
        public static String SAVED_SECTION_VIEW = "SAVED_SECTION_VIEW";
        public static String SETTINGS_SCREEN_VIEW = "SETTINGS_SCREEN_VIEW";
        public static String HOME_FEED_SCREEN_VIEW = "HOME_FEED_SCREEN_VIEW";
        public static String USER_PROFILE_SCREEN_VIEW = "USER_PROFILE_SCREEN_VIEW";
        public static String AUTOPLAY_TIMER_EVENT = "AUTOPLAY_TIMER_EVENT";
        public static String PHONE_NUMBER_VERIFICATION_SUCCESS = "PHONE_NUMBER_VERIFICATION_SUCCESS";
        public static String PHONE_NUMBER_VERIFICATION_FAILED = "PHONE_NUMBER_VERIFICATION_FAILED";
        public static String PHONE_NUMBER_VERIFICATION_DISABLED = "PHONE_NUMBER_VERIFICATION_DISABLED";
        public static String MMI_SEARCH_SCREEN_VIEW = "MMI_SEARCH_SCREEN_VIEW";
        public static String LOCATION_PERMISSION_VIEW = "LOCATION_PERMISSION_VIEW";
        public static String LOCATION_SELECTION_VIEW = "LOCATION_SELECTION_VIEW";
        public static String LOCATION_CONFIRMATION_VIEW = "LOCATION_CONFIRMATION_VIEW";
        public static String EARNINGS_SCREEN_VIEW = "EARNINGS_SCREEN_VIEW";
        public static String PAYMENT_LINK_FOCUS_SCREEN_VIEW = "PAYMENT_LINK_FOCUS_SCREEN_VIEW";
        public static String DOCUMENT_UPLOAD_SCREEN_VIEW = "DOCUMENT_UPLOAD_SCREEN_VIEW";
        public static String BANK_DETAILS_UPLOAD_SCREEN_VIEW = "BANK_DETAILS_UPLOAD_SCREEN_VIEW";
        public static String STAR_CARD_VIDEO_SCREEN_VIEW = "STAR_CARD_VIDEO_SCREEN_VIEW";
        public static String CHAT_QUERY_SCREEN_VIEW = "CHAT_QUERY_SCREEN_VIEW";
        public static String LOGIN_SCREEN_VIEW = "LOGIN_SCREEN_VIEW";
        public static String STAR_CARD_SHARE = "STAR_CARD_SHARE";
        public static String POLL_CARD_SHARE = "POLL_CARD_SHARE";
        public static String GOOGLE_PLACE_SEARCH_SCREEN = "GOOGLE_PLACE_SEARCH_SCREEN";
        public static String PLACE_SEARCH_TERM_EVENT = "PLACE_SEARCH_TERM_EVENT";
        public static String PLACE_SEARCH_SELECT_EVENT = "PLACE_SEARCH_SELECT_EVENT";
        public static String POLLING_API_CALL = "POLLING_API_CALL";
        public static String APPSFLYER_INSTALL = "APPSFLYER_INSTALL";
        public static String PERFORMANCES_TAB_1 = "PERFORMANCES_TAB_1";
        public static String PERFORMANCES_TAB_2 = "PERFORMANCES_TAB_2";
        public static String CRITERIA_CARD_SHARE = "CRITERIA_CARD_SHARE";
        public static String CUSTOM_CARD_ACTION = "CUSTOM_CARD_ACTION";
        public static String TOP_BAR_CLICK = "TOP_BAR_CLICK";
        public static String USER_POSTS_FEED_SCREEN_VIEW = "USER_POSTS_FEED_SCREEN_VIEW";
        public static String EDIT_PROFILE_SCREEN_VIEW = "EDIT_PROFILE_SCREEN_VIEW";
        public static String RECORD_SCREEN_VIEW = "RECORD_SCREEN_VIEW";
        public static String POST_CREATE_SCREEN_VIEW = "POST_CREATE_SCREEN_VIEW";
        public static String BUTTON_CLICKED = "BUTTON_CLICKED";
        public static String WEB_NOTIFICATION_SHOWN = "WEB_NOTIFICATION_SHOWN";
        public static String LOCATION_CLICKED = "LOCATION_CLICKED";
        public static String APP_RESUME = "APP_RESUME";
        public static String APP_PAUSE = "APP_PAUSE";
        public static String APP_OPEN = "APP_OPEN";
        public static String APP_CLOSE = "APP_CLOSE";
        public static String NOTIFICATION_OPEN = "NOTIFICATION_OPEN";
        public static String DEEP_LINK_OPEN = "DEEP_LINK_OPEN";
        public static String FIRST_APP_OPEN = "FIRST_APP_OPEN";
        public static String APP_OPENED_ON_SECOND_DAY = "APP_OPENED_ON_SECOND_DAY";
        public static String APP_OPENED_ON_SEVENTH_DAY = "APP_OPENED_ON_SEVENTH_DAY";
        public static String APP_OPENED_ON_FOURTEENTH_DAY = "APP_OPENED_ON_FOURTEENTH_DAY";
        public static String FACEBOOK_DEFERRED_DEEP_LINK_OPEN = "FACEBOOK_DEFERRED_DEEP_LINK_OPEN";
        public static String VIDEO_UPLOAD_FAILED = "VIDEO_UPLOAD_FAILED";
        public static String VIDEO_UPLOAD_SUCCESS = "VIDEO_UPLOAD_SUCCESS";
        public static String FULL_STORY_FOCUS_VIEW = "FULL_STORY_FOCUS_VIEW";
        public static String FOLLOWING_SCREEN_VIEW = "FOLLOWING_SCREEN_VIEW";
        public static String FOLLOWERS_SCREEN_VIEW = "FOLLOWERS_SCREEN_VIEW";
        public static String HASH_TAG_FEED_VIEW = "HASH_TAG_FEED_VIEW";
        public static String OTHER_PERSON_PROFILE_VIEW = "OTHER_PERSON_PROFILE_VIEW";
        public static String VERIFY_PHONE_SCREEN = "VERIFY_PHONE_SCREEN";
        public static String POLL_ANSWERED = "POLL_ANSWERED";
        public static String BOTTOM_BAR_AD_SHOWN = "BOTTOM_BAR_AD_SHOWN";
        public static String BOTTOM_BAR_AD_CLICK = "BOTTOM_BAR_AD_CLICK";
        public static String BOTTOM_BAR_AD_LOAD_FAILED = "BOTTOM_BAR_AD_LOAD_FAILED";
        public static String LIKES_SCREEN_VIEW = "LIKES_SCREEN_VIEW";
        public static String DISCOVER_SEARCH_SCREEN_VIEW = "DISCOVER_SEARCH_SCREEN_VIEW";
        public static String ACTIVITY_LOG_SCREEN_VIEW = "ACTIVITY_LOG_SCREEN_VIEW";
        public static String DELETE_POLL_CARD = "DELETE_POLL_CARD";
        public static String BATCH_NOTIFICATION_SHOWN_EVENT = "BATCH_NOTIFICATION_SHOWN_EVENT";
        public static String BATCH_INITIAL_VIDEO_DELAY_EVENT = "BATCH_INITIAL_VIDEO_DELAY_EVENT";
        public static String BATCH_CARD_EVENT = "BATCH_CARD_EVENT";
        public static String BUFFERING_TIME_EVENT = "BUFFERING_TIME_EVENT";
        public static String FEEDBACK_POPUP_SHOWN = "FEEDBACK_POPUP_SHOWN";
        public static String RATINGS_POPUP_SHOWN = "RATINGS_POPUP_SHOWN";
        public static String EXPERIENCES_POPUP_SHOWN = "EXPERIENCES_POPUP_SHOWN";
        public static String MANUAL_REFRESH_ACTION = "MANUAL_REFRESH_ACTION";
        public static String INITIAL_VIDEO_DELAY = "INITIAL_VIDEO_DELAY";
        public static String VIDEO_AUTHOR_CLICKED = "VIDEO_AUTHOR_CLICKED";
        public static String VIDEO_REPLY_BUTTON = "VIDEO_REPLY_BUTTON";
        public static String POPULAR_HASHTAG_CLICK = "POPULAR_HASHTAG_CLICK";
        public static String AUTOPLAY_CHANGE = "AUTOPLAY_CHANGE";
        public static String COMMENT_DELETE = "COMMENT_DELETE";
        public static String VIDEO_LIKE = "VIDEO_LIKE";
        public static String COMMENT_LIKE = "COMMENT_LIKE";
        public static String USERNAME_CLICK = "USERNAME_CLICK";
        public static String HASHTAG_CLICK = "HASHTAG_CLICK";
        public static String TRENDING_VIDEO_CLICK = "TRENDING_VIDEO_CLICK";
        public static String FOLLOW_HASHTAG = "FOLLOW_HASHTAG";
        public static String FOLLOW_USER = "FOLLOW_USER";
        public static String REPORT_USER = "REPORT_USER";
        public static String REPORT_COMMENT = "REPORT_COMMENT";
    }

}
