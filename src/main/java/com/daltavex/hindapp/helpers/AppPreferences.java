/*
 * Wraps the app's default SharedPreferences in typed getters and setters. Each setting lives under
 * one string key from Keys, or under a literal string, and each getter supplies its own fallback
 * value. Every write ends in apply(), so the in-memory value changes at once and the disk write
 * happens in the background. Some methods do more than read or write: counters read a value and
 * write it back, batch counters send their totals to AnalyticsHelper once 100 events build up, and
 * the device and Android ids are worked out on first request and then cached. The later methods
 * are extra names that forward to the earlier accessors, so several names often share one stored
 * entry.
 */
package com.daltavex.hindapp.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.models.Language;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stores app settings in the default shared preferences as boolean, string, int, long,
 * double and Set<String> values and reads them back.
 */
public class AppPreferences {
    /**
     * The one store behind every accessor. It is assigned once in the constructor and never
     * replaced, so every method reads and writes the same default preference file.
     */
    private SharedPreferences preferences;

    /**
     * The context must be non-null. getDefaultSharedPreferences opens the app-wide default file,
     * so values written through one instance are visible to another instance built from any
     * Context of the same app.
     */
    public AppPreferences(Context context)
    {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }


    /**
     * The string values, not the constant names, are what gets persisted. Changing a value leaves
     * anything stored under the old string unreachable. Some values also differ from their
     * constant names: EXTRAS_INSTALL_REFERRER stores "INSTALL_REFERRER" and CLEAN_LAST_TIME_KEY
     * stores "LAST_DATABASE_CLEAN_TIME".
     */
    private static class Keys {
        public static final String ENABLE_HARDWARE_ACC_HACK = "ENABLE_HARDWARE_ACC_HACK";
        public static final String EXTRAS_INSTALL_REFERRER = "INSTALL_REFERRER";
        public static final String IS_NEW_DESIGN_ENABLED = "IS_NEW_DESIGN_ENABLED";
        public static final String LAST_GCM_POLLING_TIME = "LAST_GCM_POLLING_TIME";
        public static final String SHOULD_ASK_BREAKING_NEWS = "SHOULD_ASK_BREAKING_NEWS";
        public static final String SHOULD_ASK_POST_TYPE = "SHOULD_ASK_POST_TYPE";
        public static final String EXTRAS_INSTALL_TIME = "INSTALL_TIME";
        public static final String APP_OPENING_COUNT = "APP_OPENING_COUNT";
        public static final String IS_VIDEO_UPLOAD_VAR_RESET = "IS_VIDEO_UPLOAD_VAR_RESET";
        public static final String IS_VIDEO_UPLOADING = "IS_VIDEO_UPLOADING";
        public static final String PROFILE_DETAILS_RESET = "PROFILE_DETAILS_RESET";
        public static final String PROFILE_DETAILS_CHANGED = "PROFILE_DETAILS_CHANGED";
        public static final String RELOAD_REQUIRED_FOR_MAIN_FEED = "RELOAD_REQUIRED_FOR_MAIN_FEED";
        public static final String IS_DOCUMENT_UPLOAD_ENABLED = "IS_DOCUMENT_UPLOAD_ENABLED";
        public static final String PROFILE_POP_TIME = "PROFILE_POP_TIME";
        public static final String IS_PREMIUM_USER = "IS_PREMIUM_USER";
        public static final String PROFILE_POP_LAST_SHOWN_TIME = "PROFILE_POP_LAST_SHOWN_TIME";
        public static final String APP_OPEN_POP_LAST_SHOWN_TIME = "APP_OPEN_POP_LAST_SHOWN_TIME";
        public static final String IS_CHAT_ENABLED = "IS_CHAT_ENABLED";
        public static final String FRESH_CHAT_RESTORE_ID = "FRESH_CHAT_RESTORE_ID";
        public static final String TENANT = "TENANT";
        public static final String CHAT_TAG = "CHAT_TAG";
        public static final String REGION = "REGION";
        public static final String MMI_ACCESS_TOKEN = "MMI_ACCESS_TOKEN";
        public static final String MMI_ACCESS_TOKEN_TYPE = "MMI_ACCESS_TOKEN_TYPE";
        public static final String POLL_NOTIFICATION_URL = "POLL_NOTIFICATION_URL";
        public static final String POLL_NOTIFICATION_URL_CHANGE_TIME = "POLL_NOTIFICATION_URL_CHANGE_TIME";
        public static final String ADMIN_AREA = "ADMIN_AREA";
        public static final String USER_POSTAL_CODE = "USER_POSTAL_CODE";
        public static final String SUB_ADMIN_AREA = "SUB_ADMIN_AREA";
        public static final String LOCALITY = "LOCALITY";
        public static final String DISTRICT = "DISTRICT";
        public static final String SUB_DISTRICT = "SUB_DISTRICT";
        public static final String SUB_DISTRICT_CODE = "SUB_DISTRICT_CODE";
        public static final String REGISTER_LOCATION_VERSION = "REGISTER_LOCATION_VERSION";
        public static final String IS_MULTIPLE_LOGIN_ENABLED = "IS_MULTIPLE_LOGIN_ENABLED";
        public static final String IS_CREATE_POLL_ENABLED = "IS_CREATE_POLL_ENABLED";
        public static final String IS_GALLERY_UPLOAD_ENABLED = "IS_GALLERY_UPLOAD_ENABLED";
        public static final String BANK_ACC_NUM = "BANK_ACC_NUM";
        public static final String BANK_ACC_IFSC = "BANK_ACC_IFSC";
        public static final String GCM_PUSH_TTL_DURATION = "GCM_PUSH_TTL_DURATION";
        public static final String LAST_GCM_NOTIFICATION_TIME = "LAST_GCM_NOTIFICATION_TIME";
        public static final String DATA_SAVER_ENABLED = "DATA_SAVER_ENABLED";
        public static final String POLL_NOTIFICATION_DISABLED = "POLL_NOTIFICATION_DISABLED";
        /**
         * Its value is the same string as the literal "USER_SYNCED_LATITUDE" used by
         * getUserSyncedLatitude and setUserSyncedLatitude, so both address one entry.
         */
        public static final String USER_SYNCED_LATITUDE = "USER_SYNCED_LATITUDE";
        public static final String AUTOPLAY_PREFERENCE = "AUTOPLAY_PREFERENCE";
        public static final String TOTAL_BUFFERING_TIME = "TOTAL_BUFFERING_TIME";
        public static final String TOTAL_CARD_TIME = "TOTAL_CARD_TIME";
        public static final String TOTAL_BUFFERING_CARDS = "TOTAL_BUFFERING_CARDS";
        public static final String LOCATION_RESTRICTION_DISTANCE = "LOCATION_RESTRICTION_DISTANCE";
        public static final String LOCATION_BIAS_DISTANCE = "LOCATION_BIAS_DISTANCE";
        public static final String LOCATION_PERMISSION_ASKED_COUNT = "LOCATION_PERMISSION_ASKED_COUNT";
        public static final String FIREBASE_TOKEN = "FIREBASE_TOKEN";
        public static final String ANDROID_ID = "ANDROID_ID";
        public static final String DEVICE_ID = "DEVICE_ID";
        public static final String SHOW_CONFIRM_POST_ALERT = "SHOW_CONFIRM_POST_ALERT";
        public static final String LOGIN_PROVIDER_TYPE = "LOGIN_PROVIDER_TYPE";
        public static final String FORCE_LOCATION_PERMISSION = "FORCE_LOCATION_PERMISSION";
        public static final String ENABLE_PIP_MODE = "ENABLE_PIP_MODE";
        public static final String COMMENTS_ENABLED = "COMMENTS_ENABLED";
        public static final String FCM_TOKEN = "FCM_TOKEN";
        public static final String FORCE_LOGIN = "FORCE_LOGIN";
        public static final String IS_LOADING_OLD_FEED = "IS_LOADING_OLD_FEED";
        public static final String LAST_OLD_FEED_TIME = "LAST_OLD_FEED_TIME";
        public static final String ONBOARDING_COMPLETED = "ONBOARDING_COMPLETED";


        public static final String PUGMARK_SHOWN_COUNT = "PUGMARK_SHOWN_COUNT";
        public static final String SHOULD_SHOW_RECORDING_PUGMARK = "SHOULD_SHOW_RECORDING_PUGMARK";
        public static final String PROFILE_POP_URL = "PROFILE_POP_URL";
        public static final String APP_OPEN_POP_URL = "APP_OPEN_POP_URL";
        public static final String WEB_NOTIFICATIONS_URL = "WEB_NOTIFICATIONS_URL";
        public static final String CHILD_USER_ID = "CHILD_USER_ID";
        public static final String FAQ_URL = "FAQ_URL";
        public static final String USER_LATITUDE = "USER_LATITUDE";
        public static final String IS_ADS_ENABLED = "IS_ADS_ENABLED";
        public static final String BOTTOM_BAR_AD_UNIT = "BOTTOM_BAR_AD_UNIT";
        public static final String APPSFLYER_MEDIA_SOURCE = "APPSFLYER_MEDIA_SOURCE";
        public static final String APPSFLYER_CAMPAIGN = "APPSFLYER_CAMPAIGN";
        public static final String WEB_PUSH_PERMISSION_ASKED = "WEB_PUSH_PERMISSION_ASKED";
        public static final String IS_PERFORMANCE_DIALOG_SHOWN = "IS_PERFORMANCE_DIALOG_SHOWN";
        public static final String SHOW_FOLLOW_PUGMARK = "SHOW_FOLLOW_PUGMARK";
        public static final String SHOW_HOME_PUGMARKS = "SHOW_HOME_PUGMARKS";
        public static final String SHOW_COMMENT_PUGMARK = "SHOW_COMMENT_PUGMARK";
        public static final String SHOW_SWIPE_PUGMARK = "SHOW_SWIPE_PUGMARK";
        public static final String SHOW_CREATEPOLL_PUGMARK = "SHOW_CREATEPOLL_PUGMARK";
        public static final String SHOW_SETTINGS_PUGMARK = "SHOW_SETTINGS_PUGMARK";
        public static final String SHOW_RIGHTCLICK_PUGMARK = "SHOW_RIGHTCLICK_PUGMARK";
        public static final String SHOW_PLUSBUTTON_PUGMARK = "SHOW_PLUSBUTTON_PUGMARK";
        public static final String LAST_PUGMARK_SHOWN_TIME = "LAST_PUGMARK_SHOWN_TIME";
        /**
         * isLocationCaptured and setLocationCaptured use the literal "LOCATION_CAPTURED" rather
         * than this constant. The two strings match, so they name the same entry; LOCATION_MANUAL
         * below pairs with its literal the same way.
         */
        public static final String LOCATION_CAPTURED = "LOCATION_CAPTURED";
        public static final String LOCATION_MANUAL = "LOCATION_MANUAL";
        public static final String CONFIG_ENABLE_EXTERNAL_LINKS = "CONFIG_ENABLE_EXTERNAL_LINKS";
        public static final String CONFIG_AUTO_PLAY_ENABLED = "CONFIG_AUTO_PLAY_ENABLED";
        public static final String CONFIG_IMAGE_HOSTS = "CONFIG_IMAGE_HOSTS";
        public static final String LOCATION_SELECTOR_SERVICE = "LOCATION_SELECTOR_SERVICE";
        public static final String REALM_MIN_OFFSET = "REALM_MIN_OFFSET";
        public static final String FOLLOWING_OFFSET_COUNT = "FOLLOWING_OFFSET_COUNT";
        public static final String POST_COMMENT_MESSAGE = "POST_COMMENT_MESSAGE";
        public static final String POST_COMMENT_CARD_ID = "POST_COMMENT_CARD_ID";
        public static final String APSALAR_APP_OPENED_ON_SECOND_DAY_EVENT_SENT = "APSALAR_APP_OPENED_ON_SECOND_DAY_EVENT_SENT";
        public static final String APSALAR_APP_OPENED_ON_SEVENTH_DAY_EVENT_SENT = "APSALAR_APP_OPENED_ON_SEVENTH_DAY_EVENT_SENT";
        public static final String APSALAR_APP_OPENED_ON_FOURTEEN_DAY_EVENT_SENT = "APSALAR_APP_OPENED_ON_FOURTEEN_DAY_EVENT_SENT";
        public static final String USER_DISPLAY_NAME = "USER_DISPLAY_NAME";
        public static final String OPEN_COMMENT_CARD_ID = "OPEN_COMMENT_CARD_ID";
        public static final String OPEN_COMMENT = "OPEN_COMMENT";
        public static final String USER_NAME = "USER_NAME";
        public static final String USER_EMAIL = "USER_EMAIL";
        public static final String USER_PHOTO_URL = "USER_PHOTO_URL";
        public static final String USER_PHONE_NUMBER = "USER_PHONE_NUMBER";
        public static final String USER_EMAIL_VERIFIED = "USER_EMAIL_VERIFIED";
        public static final String USER_PHONE_VERIFIED = "USER_PHONE_VERIFIED";
        public static final String USER_REGISTERED_VERSION = "USER_REGISTERED_VERSION";
        public static final String USER_BIO = "USER_BIO";
        public static final String USER_LONGITUDE="USER_LONGITUDE";
        public static final String NOTIFICATIONS_ENABLED = "NOTIFICATIONS_ENABLED";
        public static final String WEB_NOTIFICATIONS_ENABLED = "WEB_NOTIFICATIONS_ENABLED";
        public static final String CARD_COUNT = "CARD_COUNT";
        public static final String LAST_CARD_OPEN_TIME = "LAST_CARD_OPEN_TIME";
        public static final String LAST_FEED_LOAD_TIME = "LAST_FEED_LOAD_TIME";
        public static final String LAST_APP_OPEN_TIME = "LAST_APP_OPEN_TIME";
        public static final String LAST_NOTIF_OPEN_TIME = "LAST_NOTIF_OPEN_TIME";
        public static final String LAST_DISCOVER_FEED_LOAD_TIME = "LAST_DISCOVER_FEED_LOAD_TIME";
        public static final String ENABLE_MOBILE_SIDE_COMPRESSION = "ENABLE_MOBILE_SIDE_COMPRESSION";
        public static final String ENABLE_AUTOPLAY_TIMER = "ENABLE_AUTOPLAY_TIMER";
        public static final String ENABLE_LIKED_LIST = "ENABLE_LIKED_LIST";
        public static final String ENABLE_DISCOVER_TAB = "ENABLE_DISCOVER_TAB";
        public static final String ENABLE_PLUS_TAB = "ENABLE_PLUS_TAB";
        public static final String SHOW_AUTHOR_NAMES = "SHOW_AUTHOR_NAMES";
        public static final String ENABLE_DEVICE_ANALYTICS = "ENABLE_DEVICE_ANALYTICS";
        public static final String APP_FIRST_REGISTER_TIME = "APP_FIRST_REGISTER_TIME";
        public static final String APP_FIRST_OPEN_TIME = "APP_FIRST_OPEN_TIME";
        public static final String LAST_CONFIG_LOAD_TIME = "LAST_CONFIG_LOAD_TIME";
        public static final String LAST_LOCATION_REGISTER_TASK_TIME = "LAST_LOCATION_REGISTER_TASK_TIME";
        public static final String SESSION_COUNT = "SESSION_COUNT";
        public static final String CLEAN_LAST_TIME_KEY = "LAST_DATABASE_CLEAN_TIME";
        public static final String SHARE_CARDS_CLEAN_LAST_TIME_KEY = "SHARE_CARDS_LAST_CLEAN_TIME";
        public static final String VIDEOS_CLEAN_LAST_TIME_KEY = "VIDEOS_LAST_CLEAN_TIME";
        public static final String BOTTOM_BAR_AD_TYPE = "BOTTOM_BAR_AD_TYPE";
        public static final String BOTTOM_BAR_AD_TEMPLATES = "BOTTOM_BAR_AD_TEMPLATES";
        public static final String BOTTOM_BAR_AD_WIDTH = "BOTTOM_BAR_AD_WIDTH";
        public static final String BOTTOM_BAR_AD_HEIGHT = "BOTTOM_BAR_AD_HEIGHT";
        public static final String COMPRESSION_CRF = "COMPRESSION_CRF";
        public static final String COMPRESSION_MAX_RESOLUTION = "COMPRESSION_MAX_RESOLUTION";
        public static final String COMPRESSION_MAX_BITRATE = "COMPRESSION_MAX_BITRATE";
        public static final String COMPRESSION_MIN_BITRATE = "COMPRESSION_MIN_BITRATE";
        public static final String COMPRESSION_BITRATE = "COMPRESSION_BITRATE";
        public static final String COMPRESSION_BUFFER_SIZE = "COMPRESSION_BUFFER_SIZE";
        public static final String COVID_STATE_DATA = "COVID_STATE_DATA";
        public static final String COVID_ALL_DATA = "COVID_ALL_DATA";
        public static final String COVID_DATA_UPDATED_AT = "COVID_DATA_UPDATED_AT";
        public static final String TOTAL_VIDEO_CARD_INITIAL_DELAY = "TOTAL_VIDEO_CARD_INITIAL_DELAY";
        public static final String TOTAL_NOTIFICATION_SHOWN_COUNT = "TOTAL_NOTIFICATION_SHOWN_COUNT";
        public static final String TOTAL_CARDS_SWIPED = "TOTAL_CARDS_SWIPED";
        public static final String TOTAL_VIDEO_CARDS_SWIPED = "TOTAL_VIDEO_CARDS_SWIPED";
        public static final String TOTAL_CARD_TIME_SPENT = "TOTAL_CARD_TIME_SPENT";
        /**
         * Holds the same string as BANK_ACC_NUM, and the next constant matches BANK_ACC_IFSC, so
         * either constant of a pair reaches one entry.
         */
        public static final String EXTRA_BANK_ACC_NUM = "BANK_ACC_NUM";
        public static final String EXTRA_BANK_ACC_IFSC = "BANK_ACC_IFSC";
        public static final String DEVICE_HASH = "DEVICE_HASH";
        public static final String SHOULD_AUTO_FIT_TITLE = "SHOULD_AUTO_FIT_TITLE";
        public static final String USER_AUTH_TOKEN = "USER_AUTH_TOKEN";
        public static final String LAST_RATING_POP_UP_TIME = "LAST_RATING_POP_UP_TIME";
        public static final String SHOW_RATING_POP_UP_COUNT = "SHOW_RATING_POP_UP_COUNT";
        public static final String SHOW_RATING_POP_UP_INTERVAL = "SHOW_RATING_POP_UP_INTERVAL";
        public static final String APP_SHARE_MESSAGE = "APP_SHARE_MESSAGE";
        /**
         * The stored name is "LAST_OPEN_CARD". setLastOpenCard, clearLastOpenCard and
         * getLastOpenCard all go through this constant.
         */
        public static final String EXTRAS_LAST_OPEN_CARD = "LAST_OPEN_CARD";
        public static final String MIN_RECORDING_TIME = "MIN_RECORDING_TIME";
        public static final String MAX_RECORDING_TIME = "MAX_RECORDING_TIME";
        public static final String MIN_CAPTION_LIMIT = "MIN_CAPTION_LIMIT";
        public static final String MAX_CAPTION_LIMIT = "MAX_CAPTION_LIMIT";
        public static final String MAX_POLL_CAPTION_LIMIT = "MAX_POLL_CAPTION_LIMIT";
        public static final String MAX_POLL_OPTION_CAPTION_LIMIT = "MAX_POLL_OPTION_CAPTION_LIMIT";
        public static final String MIN_POLL_CAPTION_LIMIT = "MIN_POLL_CAPTION_LIMIT";
        public static final String MIN_POLL_OPTION_CAPTION_LIMIT = "MIN_POLL_OPTION_CAPTION_LIMIT";
        public static final String GALLERY_SELECTION_DAYS = "GALLERY_SELECTION_DAYS";
        public static final String NOTIFICATION_REG_ID = "NOTIFICATION_REG_ID";
        public static final String VIDEO_UPLOAD_NOTIFICATION_IDS = "VIDEO_UPLOAD_NOTIFICATION_IDS";
        public static final String CURRENCY_CODE = "CURRENCY_CODE";
        public static final String USER_GENDER = "USER_GENDER";
        public static final String USER_BIRTH_DATE = "USER_BIRTH_DATE";
        public static final String PLACE_ID = "PLACE_ID";
        public static final String PLACE_NAME = "PLACE_NAME";
        public static final String PLACE_ADDRESS = "PLACE_ADDRESS";
        public static final String PLACE_SEARCH_QUERY = "PLACE_SEARCH_QUERY";
        public static final String SUB_LOCALITY = "SUB_LOCALITY";
        public static final String THOROUGHFARE = "THOROUGHFARE";
        public static final String LOCATION_CHANGED = "LOCATION_CHANGED";
        public static final String PHONE_NUMBER_ADDED = "PHONE_NUMBER_ADDED";
        public static final String TRUE_CALLER_VERIFIED = "TRUE_CALLER_VERIFIED";
        public static final String PROFILE_UPDATE_PENDING = "PROFILE_UPDATE_PENDING";
        public static final String SEEK_HINT_COUNT = "SEEK_HINT_COUNT";
        public static final String NIGHT_MODE = "NIGHT_MODE";
        public static final String VIDEO_PREFETCH_ENABLED = "VIDEO_PREFETCH_ENABLED";
        public static final String CAMERA_TAB = "CAMERA_TAB";
        public static final String LAST_SYNC_TIME = "LAST_SYNC_TIME";
    }

    /**
     * Returns false until a value is stored, so the prompt is off on a fresh install.
     */
    public boolean shouldAskBreakingNews()
    {
        return getBoolean(Keys.SHOULD_ASK_BREAKING_NEWS,false);
    }

    /**
     * Takes a boxed Boolean, which is unboxed when passed to putBoolean2. A null argument
     * therefore throws NullPointerException before anything is written; the other Boolean-typed
     * setters here behave the same way.
     */
    public void setShouldAskBreakingNews(Boolean shouldAskBreakingNews)
    {
        putBoolean2(Keys.SHOULD_ASK_BREAKING_NEWS,shouldAskBreakingNews);
    }

    public boolean isHardwareAccHack()
    {
        return getBoolean(Keys.ENABLE_HARDWARE_ACC_HACK,false);
    }

    public void setHardwareAccHack(boolean hack)
    {
        putBoolean2(Keys.ENABLE_HARDWARE_ACC_HACK,hack);
    }

    /**
     * Defaults to true, so titles auto-fit until a false value is stored.
     */
    public boolean shouldAutoFitTitle()
    {
        return getBoolean(Keys.SHOULD_AUTO_FIT_TITLE, true);
    }

    public void setShouldAutoFitTitle(Boolean shouldAutoFitTitle)
    {
        putBoolean2(Keys.SHOULD_AUTO_FIT_TITLE,shouldAutoFitTitle);
    }

    public boolean isVideoUploadVarReset()
    {
        return getBoolean(Keys.IS_VIDEO_UPLOAD_VAR_RESET, false);
    }

    /**
     * Only ever stores true. None of the named accessors writes false under this key, so
     * isVideoUploadVarReset stays true once marked, unless putBoolean is called directly with the
     * key string.
     */
    public void markVideoUploadVarReset()
    {
        putBoolean2(Keys.IS_VIDEO_UPLOAD_VAR_RESET,true);
    }

    public void setVideoUploading(boolean videoUploading)
    {
        putBoolean2(Keys.IS_VIDEO_UPLOADING,videoUploading);
    }

    public boolean isProfileDetailsReset()
    {
        return getBoolean(Keys.PROFILE_DETAILS_RESET,false);
    }

    public void setProfileDetailsReset(boolean reset)
    {
        putBoolean2(Keys.PROFILE_DETAILS_RESET,reset);
    }

    public boolean isProfileDetailsChanged()
    {
        return getBoolean(Keys.PROFILE_DETAILS_CHANGED,false);
    }

    public void setProfileDetailsChanged(boolean changed)
    {
        putBoolean2(Keys.PROFILE_DETAILS_CHANGED,changed);
    }

    /**
     * Defaults to true, so compression is on until setEnableMobileSideCompression(false) is
     * stored.
     */
    public boolean isEnableMobileSideCompression()
    {
        return getBoolean(Keys.ENABLE_MOBILE_SIDE_COMPRESSION, true);
    }

    public boolean isAdsEnabled() {
        return getBoolean(Keys.IS_ADS_ENABLED, true);
    }

    /**
     * Returns an empty string, not null, when unset. The ad type below does the same, so callers
     * can test with isEmpty and need no null check.
     */
    public String getBottomBarAdUnit() {
        return getString(Keys.BOTTOM_BAR_AD_UNIT, "");
    }

    public String getBottomBarAdType() {
        return getString(Keys.BOTTOM_BAR_AD_TYPE, "");
    }

    /**
     * When unset, returns the new empty HashSet passed as the default. A set read back from
     * SharedPreferences must not be changed in place by callers; copy it first, as
     * addVideoUploadNotificationId does.
     */
    public Set<String> getBottomBarAdTemplates() {
        return getStringSet(Keys.BOTTOM_BAR_AD_TEMPLATES, new HashSet<>());
    }

    /**
     * The int from getInt is boxed into Integer, so the result is never null. It is 320 until
     * setBottomBarAdWidth stores another value; the height below works the same way with 50.
     */
    public Integer getBottomBarAdWidth() {
        return getInt(Keys.BOTTOM_BAR_AD_WIDTH, 320);
    }

    public Integer getBottomBarAdHeight() {
        return getInt(Keys.BOTTOM_BAR_AD_HEIGHT, 50);
    }

    /**
     * These compression defaults, CRF 29 and maximum resolution 480 below, apply until
     * setCompressionCrf and setCompressionMaxResolution store other values.
     */
    public int getCompressionCrf() {
        return getInt(Keys.COMPRESSION_CRF, 29);
    }

    public int getCompressionMaxResolution() {
        return getInt(Keys.COMPRESSION_MAX_RESOLUTION, 480);
    }

    /**
     * Bitrates are kept as strings with a "k" suffix, for example "535k", and returned exactly as
     * stored; nothing here parses them. The minimum bitrate defaults to an empty string, unlike
     * the others.
     */
    public String getCompressionMaxBitrate() {
        return getString(Keys.COMPRESSION_MAX_BITRATE, "535k");
    }

    public String getCompressionMinBitrate() {
        return getString(Keys.COMPRESSION_MIN_BITRATE, "");
    }

    public String getCompressionBitrate() {
        return getString(Keys.COMPRESSION_BITRATE, "512k");
    }

    public String getCompressionBufferSize() {
        return getString(Keys.COMPRESSION_BUFFER_SIZE, "1250k");
    }

    /**
     * Returns null until setCovidStateData stores a string; getCovidAllData behaves the same way
     * for its own key.
     */
    public String getCovidStateData() {
        return getString(Keys.COVID_STATE_DATA, null);
    }

    /**
     * Each flag in this group has its own default. The autoplay timer, discover tab,
     * picture-in-picture mode and device analytics start off; the liked list, plus tab and author
     * names start on.
     */
    public boolean isEnableAutoplayTimer()
    {
        return getBoolean(Keys.ENABLE_AUTOPLAY_TIMER, false);
    }


    public boolean isEnableLikedList()
    {
        return getBoolean(Keys.ENABLE_LIKED_LIST, true);
    }


    public boolean isEnableDiscoverTab()
    {
        return getBoolean(Keys.ENABLE_DISCOVER_TAB, false);
    }


    public boolean isEnablePlusTab()
    {
        return getBoolean(Keys.ENABLE_PLUS_TAB, true);
    }

    public boolean isEnablePipMode()
    {
        return getBoolean(Keys.ENABLE_PIP_MODE, false);
    }

    public boolean isShowAuthorNames()
    {
        return getBoolean(Keys.SHOW_AUTHOR_NAMES, true);
    }

    public boolean isEnableDeviceAnalytics()
    {
        return getBoolean(Keys.ENABLE_DEVICE_ANALYTICS, false);
    }

    /**
     * Returns 0 until setLastConfigLoadTime stores a value. It reads preferences directly, which
     * gives the same result as getLong(key, 0).
     */
    public long getLastConfigLoadTime()
    {
        return preferences.getLong(Keys.LAST_CONFIG_LOAD_TIME, 0);
    }

    /**
     * Builds an explicit Editor instead of calling putLong2. Both paths end in apply(), so the
     * effect is the same; an explicit Editor only matters when several values must be committed
     * together.
     */
    public void setLastConfigLoadTime(long time)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(Keys.LAST_CONFIG_LOAD_TIME, time);
        editor.apply();
    }

    /**
     * Returns 0 until a register time is stored, either here or through setInstallationCreatedAt,
     * which writes the same entry.
     */
    public long getAppFirstRegisterTime()
    {
        return preferences.getLong(Keys.APP_FIRST_REGISTER_TIME, 0);
    }

    public void setAppFirstRegisterTime(long time)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(Keys.APP_FIRST_REGISTER_TIME, time);
        editor.apply();
    }

    public long getAppFirstOpenTime()
    {
        return preferences.getLong(Keys.APP_FIRST_OPEN_TIME, 0);
    }

    /**
     * Writes only while the stored time is 0 or negative, so the first call fixes the first-open
     * time. For example, a first call at 1000 stores 1000, and a later call at 5000 leaves 1000 in
     * place.
     */
    public void recordAppFirstOpen()
    {
        if(getAppFirstOpenTime() <= 0) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(Keys.APP_FIRST_OPEN_TIME, System.currentTimeMillis());
            editor.apply();
        }
    }

    /**
     * Reads the entry stored as "LAST_DATABASE_CLEAN_TIME" and returns 0 before any clean is
     * recorded.
     */
    public long getLastDatabaseCleanTime()
    {
        return getLong(Keys.CLEAN_LAST_TIME_KEY,0);
    }

    public void setLastDatabaseCleanTime(long time)
    {
        putLong2(Keys.CLEAN_LAST_TIME_KEY,time);
    }

    /**
     * Stores the current wall-clock time in milliseconds. getVideosLastCleanTime reads it back and
     * returns 0 before the first call; the share-cards pair below works the same way.
     */
    public void recordVideosCleanTime(){
        putLong2(Keys.VIDEOS_CLEAN_LAST_TIME_KEY, System.currentTimeMillis());
    }

    public long getVideosLastCleanTime(){
        return getLong(Keys.VIDEOS_CLEAN_LAST_TIME_KEY, 0);
    }

    public void recordShareCardsCleanTime(){
        putLong2(Keys.SHARE_CARDS_CLEAN_LAST_TIME_KEY, System.currentTimeMillis());
    }

    public long getShareCardsLastCleanTime(){
        return getLong(Keys.SHARE_CARDS_CLEAN_LAST_TIME_KEY, 0);
    }

    /**
     * Returns 0 until a register time is stored. Several location aliases further down read or
     * write this same entry.
     */
    public long getLastLocationRegisterTaskTime()
    {
        return preferences.getLong(Keys.LAST_LOCATION_REGISTER_TASK_TIME, 0);
    }

    public void setLastLocationRegisterTaskTime(long time)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(Keys.LAST_LOCATION_REGISTER_TASK_TIME, time);
        editor.apply();
    }
    /**
     * Stored under "INSTALL_REFERRER", the value of EXTRAS_INSTALL_REFERRER.
     */
    public void setInstallReferrer(String installReferrer)
    {
        putString2(Keys.EXTRAS_INSTALL_REFERRER,installReferrer);
    }

    public boolean isFeatureDisabled()
    {
        return false;
    }

    /**
     * Reads the current count and writes back that count plus one. apply() updates the in-memory
     * map at once, so a getAppOpeningCount call right after sees the new value, for example 4
     * becoming 5, even before the disk write finishes.
     */
    public void incrementAppOpeningCount()
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(Keys.APP_OPENING_COUNT, getAppOpeningCount() + 1);
        editor.apply();
    }

    public int getAppOpeningCount()
    {
        return preferences.getInt(Keys.APP_OPENING_COUNT, 0);
    }

    public int getSessionCount()
    {
        return preferences.getInt(Keys.SESSION_COUNT,0);
    }

    public void setInstallTime(long time)
    {
        putLong2(Keys.EXTRAS_INSTALL_TIME,time);
    }

    /**
     * Same read-then-write increment as incrementAppOpeningCount, applied to SESSION_COUNT. The
     * count starts from 0.
     */
    public void incrementSessionCount()
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(Keys.SESSION_COUNT, getSessionCount() + 1);
        editor.apply();
    }

    public String getCovidAllData() {
        return getString(Keys.COVID_ALL_DATA, null);
    }

    /**
     * Boxes the long read, so the result is never null; it is 0 until setCovidDataUpdatedAt stores
     * a time.
     */
    public Long getCovidDataUpdatedAt() {
        return getLong(Keys.COVID_DATA_UPDATED_AT, 0);
    }

    public boolean isOnboardingCompleted()
    {
        return getBoolean(Keys.ONBOARDING_COMPLETED,false);
    }
    public void setOnboardingCompleted(boolean completed)
    {
        putBoolean2(Keys.ONBOARDING_COMPLETED,completed);
    }
    public boolean shouldAskPostType()
    {
        return getBoolean(Keys.SHOULD_ASK_POST_TYPE,false);
    }
    /**
     * When no pop-up time is stored, falls back to getAppFirstOpenTime, which is itself 0 until
     * recordAppFirstOpen runs. Java evaluates the fallback on every call, even when a stored value
     * exists.
     */
    public long getLastRatingPopUpTime() {
        return getLong(Keys.LAST_RATING_POP_UP_TIME, getAppFirstOpenTime());
    }
    /**
     * Defaults to 40 when unset; the interval below defaults to 3. The matching setters overwrite
     * them.
     */
    public int getShowRatingPopUpCount() {
        return getInt(Keys.SHOW_RATING_POP_UP_COUNT, 40);
    }
    public int getShowRatingPopUpInterval() {
        return getInt(Keys.SHOW_RATING_POP_UP_INTERVAL, 3);
    }
    /**
     * Returns 0 until setRegisterLocationVersion stores a version.
     */
    public int getRegisterLocationVersion()
    {
        return getInt(Keys.REGISTER_LOCATION_VERSION,0);
    }
    public String getAppsflyerMediaSource()
    {
        return getString(Keys.APPSFLYER_MEDIA_SOURCE,"");
    }

    public String getAppsflyerCampaign()
    {
        return getString(Keys.APPSFLYER_CAMPAIGN,"");
    }
    public boolean isWebPushPermissionAsked(){
        return getBoolean(Keys.WEB_PUSH_PERMISSION_ASKED, false);
    }

    /**
     * recordBuffering updates the three buffering totals together and resetBufferingStats clears
     * them together. The two averages below divide by the card total.
     */
    public int getTotalBufferingTime()
    {
        return getInt(Keys.TOTAL_BUFFERING_TIME, 0);
    }

    public int getTotalCardTime()
    {
        return getInt(Keys.TOTAL_CARD_TIME, 0);
    }

    public int getTotalBufferingCards()
    {
        return getInt(Keys.TOTAL_BUFFERING_CARDS, 0);
    }

    /**
     * Adds state to the buffering-time total, one to the card count and duration to the card-time
     * total. Each is a separate read followed by an apply() write. For example, totals 10, 2 and
     * 40 with state 5 and duration 20 become 15, 3 and 60. The totals are ints, so they wrap past
     * Integer.MAX_VALUE.
     */
    public void recordBuffering(int state, int duration)
    {
        putInt2(Keys.TOTAL_BUFFERING_TIME, getInt(Keys.TOTAL_BUFFERING_TIME, 0) + state);
        putInt2(Keys.TOTAL_BUFFERING_CARDS, getInt(Keys.TOTAL_BUFFERING_CARDS, 0) + 1);
        putInt2(Keys.TOTAL_CARD_TIME, getInt(Keys.TOTAL_CARD_TIME, 0) + duration);
    }

    /**
     * Returns 0 when no card has been counted, which avoids dividing by zero. Otherwise the cast
     * makes the division floating point: 15 over 3 cards gives 5.0, not an integer quotient.
     */
    public float getAverageBufferingTime()
    {
        int bufferingCardCount = getInt(Keys.TOTAL_BUFFERING_CARDS, 0);
        if(bufferingCardCount == 0) {
            return 0.0f;
        }
        return (float) getInt(Keys.TOTAL_BUFFERING_TIME, 0)/bufferingCardCount;
    }

    /**
     * Uses the same divisor as getAverageBufferingTime, since both totals grow once per
     * recordBuffering call. For example, 60 over 3 cards gives 20.0; with no cards the result is
     * 0.
     */
    public float getAverageCardTime()
    {
        int bufferingCardCount = getInt(Keys.TOTAL_BUFFERING_CARDS, 0);
        if(bufferingCardCount == 0) {
            return 0.0f;
        }
        return (float) getInt(Keys.TOTAL_CARD_TIME, 0)/bufferingCardCount;
    }

    /**
     * Zeroes all three totals so both averages return 0 until the next recordBuffering call.
     */
    public void resetBufferingStats()
    {
        putInt2(Keys.TOTAL_BUFFERING_TIME, 0);
        putInt2(Keys.TOTAL_BUFFERING_CARDS, 0);
        putInt2(Keys.TOTAL_CARD_TIME, 0);
    }

    /**
     * Increments before reporting, so the hundredth notification is both counted and included in
     * the batch that reportNotificationsShown sends.
     */
    public void countNotificationShown() {
        putInt2(Keys.TOTAL_NOTIFICATION_SHOWN_COUNT, getInt(Keys.TOTAL_NOTIFICATION_SHOWN_COUNT, 0) + 1);
        reportNotificationsShown(false);
    }

    /**
     * Returns early when nothing is counted, and, unless forced, while fewer than 100 are counted.
     * Otherwise it logs the whole count and then zeroes it, so no notification is reported twice.
     * For example, 99 unforced does nothing, 100 logs 100 and resets, and a forced call with 3
     * logs 3.
     */
    public void reportNotificationsShown(boolean shouldForce) {
        int notificationsShown = getInt(Keys.TOTAL_NOTIFICATION_SHOWN_COUNT, 0);

        if(notificationsShown <= 0
                || (!shouldForce
                    && notificationsShown < 100)) return;

        // The log happens before the reset; zeroing first would send 0 and lose the batch.
        AnalyticsHelper.logBatchNotificationShown(notificationsShown);
        putInt2(Keys.TOTAL_NOTIFICATION_SHOWN_COUNT, 0);
    }

    /**
     * Adds the time to a long total and the swipe to an int count, then lets reportCardsSwiped
     * send the batch once 100 swipes are counted.
     */
    public void recordCardSwipe(long timeSpent)
    {
        putLong2(Keys.TOTAL_CARD_TIME_SPENT, getLong(Keys.TOTAL_CARD_TIME_SPENT, 0) + timeSpent);
        putInt2(Keys.TOTAL_CARDS_SWIPED, getInt(Keys.TOTAL_CARDS_SWIPED, 0) + 1);
        reportCardsSwiped(false);
    }

    /**
     * Uses the same threshold rule as reportNotificationsShown. The logged time is the sum over
     * every swipe counted so far, and both totals are reset together so the next batch starts from
     * a consistent pair. For example, 100 swipes totalling 250000 send one event with those two
     * numbers.
     */
    public void reportCardsSwiped(boolean shouldForce) {
        int cardsSwiped = getInt(Keys.TOTAL_CARDS_SWIPED, 0);

        if(cardsSwiped <= 0
                || (!shouldForce
                    && cardsSwiped < 100)) return;

        AnalyticsHelper.logBatchCardEvent(cardsSwiped, getLong(Keys.TOTAL_CARD_TIME_SPENT, 0));
        putInt2(Keys.TOTAL_CARDS_SWIPED, 0);
        putLong2(Keys.TOTAL_CARD_TIME_SPENT, 0);
    }

    /**
     * Adds the initial delay to its own long total and counts the video swipe separately from
     * ordinary card swipes, then checks the batch threshold.
     */
    public void recordVideoCardSwipe(long timeSpent)
    {
        putLong2(Keys.TOTAL_VIDEO_CARD_INITIAL_DELAY, getLong(Keys.TOTAL_VIDEO_CARD_INITIAL_DELAY, 0) + timeSpent);
        putInt2(Keys.TOTAL_VIDEO_CARDS_SWIPED, getInt(Keys.TOTAL_VIDEO_CARDS_SWIPED, 0) + 1);
        reportVideoCardsSwiped(false);
    }

    /**
     * Follows reportCardsSwiped's rule with the video counters: 100 swipes or a forced call with
     * at least one swipe sends the count and summed delay, then zeroes both.
     */
    public void reportVideoCardsSwiped(boolean shouldForce) {
        int videoCardsSwiped = getInt(Keys.TOTAL_VIDEO_CARDS_SWIPED, 0);

        if(videoCardsSwiped <= 0
                || (!shouldForce
                    && videoCardsSwiped < 100)) return;

        AnalyticsHelper.logBatchInitialVideoDelay(videoCardsSwiped, getLong(Keys.TOTAL_VIDEO_CARD_INITIAL_DELAY, 0));
        putInt2(Keys.TOTAL_VIDEO_CARDS_SWIPED, 0);
        putLong2(Keys.TOTAL_VIDEO_CARD_INITIAL_DELAY, 0);
    }

    /**
     * The defaults differ between related location fields. The sub-district code and the district
     * return an empty string when unset, while the sub-district, admin area, sub-admin area,
     * locality and postal code return null, so callers must handle both.
     */
    public String getSubDistrictCode()
    {
        return getString(Keys.SUB_DISTRICT_CODE,"");
    }

    public String getSubDistrict()
    {
        return getString(Keys.SUB_DISTRICT,null);
    }

    public String getDistrict()
    {
        return getString(Keys.DISTRICT,"");
    }

    public String getPollNotificationUrl()
    {
        return getString(Keys.POLL_NOTIFICATION_URL,"");
    }

    /**
     * Returns 0 until setPollNotificationUrlChangeTime stores a time.
     */
    public long getPollNotificationUrlChangeTime()
    {
        return preferences.getLong(Keys.POLL_NOTIFICATION_URL_CHANGE_TIME,0);
    }

    public String getAdminArea()
    {
        return getString(Keys.ADMIN_AREA,null);
    }

    public String getSubAdminArea()
    {
        return getString(Keys.SUB_ADMIN_AREA,null);
    }

    public String getLocality()
    {
        return getString(Keys.LOCALITY,null);
    }

    public String getUserPostalCode()
    {
        return getString(Keys.USER_POSTAL_CODE,null);
    }

    public String getMmiAccessToken()
    {
        return getString(Keys.MMI_ACCESS_TOKEN,null);
    }

    public String getMmiAccessTokenType()
    {
        return getString(Keys.MMI_ACCESS_TOKEN_TYPE,null);
    }

    /**
     * The default comes from RemoteConfigManager on every call, because Java evaluates the
     * argument before getString runs, even when a tag is already stored.
     */
    public String getChatTag()
    {
        return getString(Keys.CHAT_TAG,RemoteConfigManager.getInstance().getDefaultChatTag());
    }

    public boolean isPremiumUser()
    {
        return getBoolean(Keys.IS_PREMIUM_USER,false);
    }

    public String getFreshChatRestoreId()
    {
        return getString(Keys.FRESH_CHAT_RESTORE_ID,null);
    }

    public void setFreshChatRestoreId(String restoreId)
    {
        putString2(Keys.FRESH_CHAT_RESTORE_ID,restoreId);
    }

    public boolean isChatEnabled()
    {
        return getBoolean(Keys.IS_CHAT_ENABLED,false);
    }

    public boolean isDocumentUploadEnabled()
    {
        return getBoolean(Keys.IS_DOCUMENT_UPLOAD_ENABLED, false);
    }

    public boolean isMultipleLoginEnabled()
    {
        return getBoolean(Keys.IS_MULTIPLE_LOGIN_ENABLED,false);
    }

    public boolean isCreatePollEnabled()
    {
        return getBoolean(Keys.IS_CREATE_POLL_ENABLED, false);
    }

    public boolean isGalleryUploadEnabled()
    {
        return getBoolean(Keys.IS_GALLERY_UPLOAD_ENABLED, true);
    }

    /**
     * Reads through EXTRA_BANK_ACC_NUM while setBankAccNum writes through BANK_ACC_NUM. Both
     * constants hold "BANK_ACC_NUM", so a value written by one is read back by the other; the IFSC
     * pair works the same way.
     */
    public String getBankAccNum()
    {
        return getString(Keys.EXTRA_BANK_ACC_NUM,null);
    }

    public String getBankAccIfsc()
    {
        return getString(Keys.EXTRA_BANK_ACC_IFSC,null);
    }

    /**
     * setGcmPushTtlDuration overrides this default. getPollingPauseDuration and
     * getExtendSessionTill both read it.
     */
    public long getGcmPushTtlDuration()
    {
        // 12 hours
        return getLong(Keys.GCM_PUSH_TTL_DURATION, 43200000L);
    }

    /**
     * Returns 0 until a push time is stored through setLastGcmNotificationTime or its alias
     * setLastPushReceivedTime.
     */
    public long getLastGcmNotificationTime()
    {
        return getLong(Keys.LAST_GCM_NOTIFICATION_TIME, 0);
    }

    public long getLastGcmPollingTime()
    {
        return getLong(Keys.LAST_GCM_POLLING_TIME,0);
    }

    public boolean isPollNotificationDisabled()
    {
        return getBoolean(Keys.POLL_NOTIFICATION_DISABLED,false);
    }

    /**
     * All the hint (pugmark) flags default to true here, so each hint shows until its setter
     * stores false.
     */
    public boolean isShowFollowPugmark()
    {
        return getBoolean(Keys.SHOW_FOLLOW_PUGMARK,true);
    }

    /**
     * Reads the literal key "CONFIG_USER_AGENT", which has no constant in Keys. The default is a
     * template whose brace placeholders, such as {release}, {model} and {app_version}, are
     * returned unreplaced; no method here fills them in.
     */
    public String getUserAgent()
    {
        return preferences.getString("CONFIG_USER_AGENT", "Mozilla/5.0 (Linux; Android {release}; {model} {build}) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/51.0.2704.81 Mobile Safari/537.36 feedapp(v,{app_version})");
    }

    /**
     * Stored through putDouble as raw long bits, so the entry must be read back with getDouble.
     * Reading it with getLong returns the bit pattern, not the coordinate.
     */
    public void setUserLatitude(double latitude)
    {
        putDouble(Keys.USER_LATITUDE, latitude);
    }

    public void setUserLongitude(double longitude)
    {
        putDouble(Keys.USER_LONGITUDE, longitude);
    }

    /**
     * The stored version is what getUserRegisteredVersion, getUserStatus and getAccountState
     * return.
     */
    public void setUserRegisteredVersion(int registeredVersion)
    {
        putInt2(Keys.USER_REGISTERED_VERSION, registeredVersion);
    }

    public void setChatEnabled(Boolean enabled)
    {
        putBoolean2(Keys.IS_CHAT_ENABLED,enabled);
    }


    /**
     * Takes a boxed Integer that is unboxed for putInt2, so null throws NullPointerException;
     * setBottomBarAdWidth behaves the same way.
     */
    public void setBottomBarAdHeight(Integer height) {
        putInt2(Keys.BOTTOM_BAR_AD_HEIGHT,height);
    }

    /**
     * Written here and through setUserId; getChildUserId returns an empty string until one of them
     * runs.
     */
    public void setChildUserId(String childUserId)
    {
        putString2(Keys.CHILD_USER_ID,childUserId);
    }

    public String getChildUserId()
    {
        return getString(Keys.CHILD_USER_ID,"");
    }

    public void setReloadRequiredForMainFeed(boolean flag)
    {
        putBoolean2(Keys.RELOAD_REQUIRED_FOR_MAIN_FEED, flag);
    }

    /**
     * Defaults to true, so a fresh install reloads the main feed until
     * setReloadRequiredForMainFeed(false) is stored.
     */
    public boolean isReloadRequiredForMainFeed(){
        return getBoolean(Keys.RELOAD_REQUIRED_FOR_MAIN_FEED, true);
    }

    public long getLastOldFeedTime(){
        return preferences.getLong(Keys.LAST_OLD_FEED_TIME, 0);
    }

    /**
     * Stores the current time in milliseconds; getLastOldFeedTime returns 0 before the first call.
     */
    public void recordOldFeedTime()
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(Keys.LAST_OLD_FEED_TIME, System.currentTimeMillis());
        editor.apply();
    }

    public boolean isLoadingOldFeed(){
        return preferences.getBoolean(Keys.IS_LOADING_OLD_FEED, false);
    }

    public void setLoadingOldFeed(boolean isLoadingOldFeed)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(Keys.IS_LOADING_OLD_FEED, isLoadingOldFeed);
        editor.apply();
    }

    /**
     * Defaults to true; shouldOpenExternalApps forwards here.
     */
    public boolean isConfigEnableExternalLinks()
    {
        return preferences.getBoolean(Keys.CONFIG_ENABLE_EXTERNAL_LINKS, true);
    }

    public boolean isShowPlusbuttonPugmark() {
        return getBoolean(Keys.SHOW_PLUSBUTTON_PUGMARK,true);
    }

    public boolean isShowSwipePugmark() {
        return getBoolean(Keys.SHOW_SWIPE_PUGMARK,true);
    }

    public boolean isShowSettingsPugmark() {
        return getBoolean(Keys.SHOW_SETTINGS_PUGMARK,true);
    }

    public boolean isShowCreatepollPugmark() {
        return getBoolean(Keys.SHOW_CREATEPOLL_PUGMARK,true);
    }

    public boolean isShowRightclickPugmark() {
        return getBoolean(Keys.SHOW_RIGHTCLICK_PUGMARK,true);
    }

    public boolean isShowHomePugmarks() {
        return getBoolean(Keys.SHOW_HOME_PUGMARKS,true);
    }

    public long getLastPugmarkShownTime() {
        return getLong(Keys.LAST_PUGMARK_SHOWN_TIME,0);
    }

    public String getConfigImageHosts() {
        return getString(Keys.CONFIG_IMAGE_HOSTS,null);
    }

    /**
     * Defaults to 0; getLocationPickerType forwards here.
     */
    public int getLocationSelectorService()
    {
        return getInt(Keys.LOCATION_SELECTOR_SERVICE, 0);
    }

    public boolean isPerformanceDialogShown() {
       return getBoolean(Keys.IS_PERFORMANCE_DIALOG_SHOWN,false);
    }
    /**
     * The stored flag sits under a literal key with no Keys constant. Because && short-circuits,
     * NotificationUtils.areNotificationsEnabled("Sticky") runs only when the stored flag is true,
     * and both must be true for the result to be true.
     */
    public boolean isPublicNotificationServiceNeeded()
    {
        return getBoolean("SHOULD_START_PUBLIC_NOTIFICATION_SERVICE", false)
                && NotificationUtils.areNotificationsEnabled("Sticky");
    }

    public void setShouldStartPublicNotificationService(boolean flag)
    {
        putBoolean2("SHOULD_START_PUBLIC_NOTIFICATION_SERVICE", flag);
    }

    /**
     * Adds 1 for true and subtracts 1 for false, with no lower bound, so more false calls than
     * true calls make it negative. For example, starting at 0, two false calls give -2.
     * resetFollowingOffsetCount puts it back to 0.
     */
    public void setFollowingOffset(boolean flag)
    {
        if(flag)
            putInt2(Keys.FOLLOWING_OFFSET_COUNT,getInt(Keys.FOLLOWING_OFFSET_COUNT,0)+1);
        else
            putInt2(Keys.FOLLOWING_OFFSET_COUNT,getInt(Keys.FOLLOWING_OFFSET_COUNT,0)-1);
    }

    public int getFollowingOffsetCount() {
        return getInt(Keys.FOLLOWING_OFFSET_COUNT,0);
    }

    public void resetFollowingOffsetCount() {
        putInt2(Keys.FOLLOWING_OFFSET_COUNT,0);
    }

    public boolean isLocationCaptured() {
        return getBoolean("LOCATION_CAPTURED",false);
    }

    public boolean isLocationManual() {
        return getBoolean("LOCATION_MANUAL",false);
    }

    public boolean isForceLocationPermission()
    {
        return getBoolean(Keys.FORCE_LOCATION_PERMISSION,false);
    }

    /**
     * Each call adds one to the stored count, which starts from 0, so the count records how many
     * times the method ran; setLocationPermissionAsked forwards here.
     */
    public void incrementLocationPermissionAskedCount()
    {
        putInt2(Keys.LOCATION_PERMISSION_ASKED_COUNT, getLocationPermissionAskedCount() + 1);
    }

    public int getLocationPermissionAskedCount()
    {
        return getInt(Keys.LOCATION_PERMISSION_ASKED_COUNT, 0);
    }

    public boolean isCommentsEnabled() {
        return getBoolean(Keys.COMMENTS_ENABLED,false);
    }

    public boolean isNewDesignEnabled() {
        return getBoolean(Keys.IS_NEW_DESIGN_ENABLED,false);
    }

    /**
     * Defaults to 25, and the restriction distance below to 50. The matching setters overwrite
     * them, and getLocationRadiusKm and getMaxPostDistanceKm read the same entries.
     */
    public int getLocationBiasDistance()
    {
        return getInt(Keys.LOCATION_BIAS_DISTANCE,25);
    }
    public int getLocationRestrictionDistance()
    {
        return getInt(Keys.LOCATION_RESTRICTION_DISTANCE,50);
    }

    /**
     * Recording limits default to 5 minimum and 300 maximum until setMinRecordingTime and
     * setMaxRecordingTime store server values.
     */
    public int getMinRecordingTime(){
        return getInt(Keys.MIN_RECORDING_TIME, 5);
    }
    public int getMaxRecordingTime(){
        return getInt(Keys.MAX_RECORDING_TIME, 300);
    }

    /**
     * Caption limits default to 24 and 150; the poll limits below default to 70 and 35 for
     * maximums and 1 and 2 for minimums.
     */
    public int getMinCaptionLimit(){
        return getInt(Keys.MIN_CAPTION_LIMIT,24);
    }
    public int getMaxCaptionLimit(){
        return getInt(Keys.MAX_CAPTION_LIMIT,150);
    }

    public int getMaxPollCaptionLimit(){
        return getInt(Keys.MAX_POLL_CAPTION_LIMIT,70);
    }
    public int getMaxPollOptionCaptionLimit(){
        return getInt(Keys.MAX_POLL_OPTION_CAPTION_LIMIT,35);
    }
    public int getMinPollCaptionLimit(){
        return getInt(Keys.MIN_POLL_CAPTION_LIMIT,1);
    }
    public int getMinPollOptionCaptionLimit(){
        return getInt(Keys.MIN_POLL_OPTION_CAPTION_LIMIT,2);
    }

    /**
     * Defaults to 180 when unset; getGalleryVideoDaysLimit reads the same entry.
     */
    public int getGallerySelectionDays() {
        return getInt(Keys.GALLERY_SELECTION_DAYS, 180);
    }

    public String getProfilePopUrl() {
        return getString(Keys.PROFILE_POP_URL,null);
    }
    public String getAppOpenPopUrl() {
        return getString(Keys.APP_OPEN_POP_URL,null);
    }

    public boolean isShowConfirmPostAlert(){
        return getBoolean(Keys.SHOW_CONFIRM_POST_ALERT,false);
    }

    public String getFaqUrl() {
        return getString(Keys.FAQ_URL,null);
    }

    public String getWebNotificationsUrl() {
        return getString(Keys.WEB_NOTIFICATIONS_URL,null);
    }

    /**
     * Defaults to true. Several aliases further down return this same flag.
     */
    public boolean isNotificationsEnabled() {
        return getBoolean(Keys.NOTIFICATIONS_ENABLED, true);
    }

    public void setWebNotificationsEnabled(boolean enabled) {
        putBoolean2(Keys.WEB_NOTIFICATIONS_ENABLED, enabled);
    }

    // preference 0 always plays, 1 never plays, 2 plays only when the network check passes
    public boolean isAutoplayEnabled() {
        // Any stored value other than 0, 1 or 2 falls through to the final test and yields false.
        // The network check asks NetworkUtils whether Wi-Fi is connected, using the application
        // context from MainApplication.
        if(getAutoplayPreference() == 0){
            return true;
        } else if(getAutoplayPreference() == 1){
            return false;
        }

        return getAutoplayPreference() == 2
                && NetworkUtils.isWifiConnected(MainApplication.getInstance().getApplicationContext());
    }

    public boolean isConfigAutoPlayEnabled() {
        return getBoolean(Keys.CONFIG_AUTO_PLAY_ENABLED,true);
    }


    /**
     * The int from getInt is boxed into Integer, so the result is never null; it defaults to 24.
     */
    public Integer getProfilePopTime(){
        return getInt(Keys.PROFILE_POP_TIME,24);
    }
    public Long getProfilePopLastShownTime(){
        return getLong(Keys.PROFILE_POP_LAST_SHOWN_TIME,0);
    }
    public Long getAppOpenPopLastShownTime(){
        return getLong(Keys.APP_OPEN_POP_LAST_SHOWN_TIME,0);
    }
    /**
     * These three day-event flags work one way: each mark method only stores true, and no named
     * accessor here stores false under these keys.
     */
    public boolean isApsalarSecondDayEventSent() {
        return getBoolean(Keys.APSALAR_APP_OPENED_ON_SECOND_DAY_EVENT_SENT,false);
    }
    public void markApsalarSecondDayEventSent() {
        putBoolean2(Keys.APSALAR_APP_OPENED_ON_SECOND_DAY_EVENT_SENT,true);
    }
    public boolean isApsalarSeventhDayEventSent() {
        return getBoolean(Keys.APSALAR_APP_OPENED_ON_SEVENTH_DAY_EVENT_SENT,false);
    }
    public void markApsalarSeventhDayEventSent() {
        putBoolean2(Keys.APSALAR_APP_OPENED_ON_SEVENTH_DAY_EVENT_SENT,true);
    }
    public boolean isApsalarFourteenDayEventSent() {
        return getBoolean(Keys.APSALAR_APP_OPENED_ON_FOURTEEN_DAY_EVENT_SENT,false);
    }
    public void markApsalarFourteenDayEventSent() {
        putBoolean2(Keys.APSALAR_APP_OPENED_ON_FOURTEEN_DAY_EVENT_SENT,true);
    }
    /**
     * These profile getters read preferences directly with a null default, which matches
     * getString(key, null).
     */
    public String getUserDisplayName() {
        return preferences.getString(Keys.USER_DISPLAY_NAME, null);
    }
    public String getUserName() {
        return preferences.getString(Keys.USER_NAME, null);
    }
    public String getUserEmail() {
        return preferences.getString(Keys.USER_EMAIL, null);
    }
    public String getUserPhotoUrl() {
        return preferences.getString(Keys.USER_PHOTO_URL, null);
    }
    public String getUserPhoneNumber() {
        return preferences.getString(Keys.USER_PHONE_NUMBER, null);
    }
    public boolean isUserPhoneVerified(){
        return preferences.getBoolean(Keys.USER_PHONE_VERIFIED, false);
    }
    /**
     * Reads a literal key with no Keys constant; setUpdateFirebasePhoneNumber writes the same
     * literal.
     */
    public boolean isUpdateFirebasePhoneNumber(){
        return preferences.getBoolean("UPDATE_FIREBASE_PHONE_NUMBER",false);
    }
    /**
     * Falls back to the current user latitude when no synced value is stored, and that falls back
     * to 0.0. For example, with only setUserLatitude(12.5) stored, this returns 12.5. The
     * longitude pair below works the same way.
     */
    public double getUserSyncedLatitude()
    {
        return getDouble("USER_SYNCED_LATITUDE", getUserLatitude());
    }
    public double getUserSyncedLongitude()
    {
        return getDouble("USER_SYNCED_LONGITUDE", getUserLongitude());
    }
    public double getUserLatitude()
    {
        return getDouble(Keys.USER_LATITUDE, 0D);
    }

    public double getUserLongitude()
    {
        return getDouble(Keys.USER_LONGITUDE, 0D);
    }
    public boolean isUserEmailVerified(){
        return preferences.getBoolean(Keys.USER_EMAIL_VERIFIED, false);
    }
    /**
     * Defaults to -1 when no version is stored.
     */
    public int getUserRegisteredVersion(){
        return getInt(Keys.USER_REGISTERED_VERSION, -1);
    }
    public String getAppShareMessage() {
        return getString(Keys.APP_SHARE_MESSAGE,null);
    }
    public String getLoginProviderType() {
        return getString(Keys.LOGIN_PROVIDER_TYPE,null);
    }

    public String getUserBio() {
        return getString(Keys.USER_BIO,null);
    }
    public String getOpenCommentCardId(){
        return getString(Keys.OPEN_COMMENT_CARD_ID, null);
    }
    public String getOpenComment(){
        return getString(Keys.OPEN_COMMENT, null);
    }

    public String getPostCommentMessage(){
        return getString(Keys.POST_COMMENT_MESSAGE, null);
    }

    public String getPostCommentCardId(){
        return getString(Keys.POST_COMMENT_CARD_ID, null);
    }

    public void setUserSyncedLatitude(double latitude)
    {
        putDouble("USER_SYNCED_LATITUDE", latitude);
    }

    public void setUserSyncedLongitude(double longitude)
    {
        putDouble("USER_SYNCED_LONGITUDE", longitude);
    }

    public void setPollNotificationUrlChangeTime(long time)
    {
        putLong2(Keys.POLL_NOTIFICATION_URL_CHANGE_TIME,time);
    }

    public void setAutoplayPreference(int value)
    {
        putInt2(Keys.AUTOPLAY_PREFERENCE, value);
    }

    /**
     * Defaults to 0, which isAutoplayEnabled treats as always play, so autoplay is on for a fresh
     * install.
     */
    public int getAutoplayPreference()
    {
        return getInt(Keys.AUTOPLAY_PREFERENCE, 0);
    }

    public String getRealmMinOffset()
    {
        return getString(Keys.REALM_MIN_OFFSET,null);
    }

    /**
     * SharedPreferences has no double type, so the IEEE 754 bit pattern is stored as a long. For
     * example, 1.0 is kept as 0x3FF0000000000000, and getDouble reverses it exactly.
     */
    public void putDouble(final String key, final double value) {
        putLong2(key, Double.doubleToLongBits(value));
    }

    /**
     * Each of these helpers opens a new Editor, writes one value and applies it, so every call is
     * a separate background disk write. Setting several values atomically needs one Editor of your
     * own.
     */
    public void putInt2(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putLong2(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * Passing null as the value removes the entry, which is how clearLastOpenCard empties its key.
     */
    public void putString2(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putStringSet2(String key, Set<String> value) {
        preferences.edit().putStringSet(key, value).apply();
    }

    public void putBoolean2(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * The default is turned into bits so the fallback goes through the same long path and comes
     * back unchanged. If the key holds a value of another type, SharedPreferences throws
     * ClassCastException.
     */
    public double getDouble(final String key, final double defaultValue) {
        return Double.longBitsToDouble(getLong(key, Double.doubleToLongBits(defaultValue)));
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * The returned set must not be modified; callers that change it copy it first.
     */
    public Set<String> getStringSet(String key, Set<String> defaultValues) {
        return preferences.getStringSet(key, defaultValues);
    }

    public void setCompressionCrf(int value){
        putInt2(Keys.COMPRESSION_CRF, value);
    }

    public void setCompressionMaxResolution(int value){
        putInt2(Keys.COMPRESSION_MAX_RESOLUTION, value);
    }

    public void setCompressionMaxBitrate(String value){
        putString2(Keys.COMPRESSION_MAX_BITRATE, value);
    }

    public void setCompressionMinBitrate(String value){
        putString2(Keys.COMPRESSION_MIN_BITRATE, value);
    }

    public void setCompressionBitrate(String value){
        putString2(Keys.COMPRESSION_BITRATE, value);
    }

    public void setCompressionBufferSize(String value){
        putString2(Keys.COMPRESSION_BUFFER_SIZE, value);
    }

    public void setCovidStateData(String covidData){
        putString2(Keys.COVID_STATE_DATA, covidData);
    }

    public void setCovidAllData(String covidData){
        putString2(Keys.COVID_ALL_DATA, covidData);
    }

    /**
     * Worked out once and then cached. A stored non-empty id is returned as is. Otherwise the id
     * comes from the Android id if there is one, or else from a random UUID, and is saved before
     * returning.
     */
    public String getDeviceId()
    {
        String deviceId = preferences.getString(Keys.DEVICE_ID,null);
        if(TextUtils.isEmpty(deviceId))
        {
            String androidId = getAndroidId();
            if(!TextUtils.isEmpty(androidId))
                deviceId = UUID.nameUUIDFromBytes((androidId).getBytes()).toString();
            // Reached only when no Android id was available, so the id is random and stays fixed
            // only as long as the stored entry survives.
            if(TextUtils.isEmpty(deviceId))
                deviceId = AppUtils.randomUuid();
            // Saved so that later calls take the first branch and return this id without
            // recomputing it.
            preferences.edit().putString(Keys.DEVICE_ID,deviceId).apply();
        }
        return deviceId;
    }

    public void setDeviceHash(int deviceHash)
    {
        putInt2(Keys.DEVICE_HASH, deviceHash);
    }

    public void setFirebaseToken(String firebaseToken)
    {
        putString2(Keys.FIREBASE_TOKEN, firebaseToken);
    }

    public void setFcmToken(String fcmToken)
    {
        putString2(Keys.FCM_TOKEN, fcmToken);
    }

    public String getFcmToken()
    {
        return getString(Keys.FCM_TOKEN, null);
    }

    public void setUserAuthToken(String authToken)
    {
        putString2(Keys.USER_AUTH_TOKEN, authToken);
    }

    public String getUserAuthToken()
    {
        return getString(Keys.USER_AUTH_TOKEN, "");
    }

    public void recordCardOpenTime()
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(Keys.LAST_CARD_OPEN_TIME, System.currentTimeMillis());
        editor.apply();
    }

    public long getLastCardOpenTime()
    {
        return preferences.getLong(Keys.LAST_CARD_OPEN_TIME, 0);
    }

    /**
     * Boxes the long read, so the result is never null; incrementCardCount unboxes it to add one.
     */
    public Long getCardCount()
    {
        return preferences.getLong(Keys.CARD_COUNT, 0);
    }

    /**
     * Reads the count and writes it plus one as a long, for example 9 becoming 10.
     */
    public void incrementCardCount()
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(Keys.CARD_COUNT, getCardCount() + 1L);
        editor.apply();
    }

    public void setLastFeedLoadTime(long time)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(Keys.LAST_FEED_LOAD_TIME, time);
        editor.apply();
    }

    public void setLastDiscoverFeedLoadTime(long time)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(Keys.LAST_DISCOVER_FEED_LOAD_TIME, time);
        editor.apply();
    }

    public long getLastDiscoverFeedLoadTime()
    {
        return preferences.getLong(Keys.LAST_DISCOVER_FEED_LOAD_TIME, 0);
    }

    /**
     * recordAppOpen and recordNotifOpen each store the current time in milliseconds; their getters
     * return 0 before the first call.
     */
    public void recordAppOpen(){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(Keys.LAST_APP_OPEN_TIME, System.currentTimeMillis());
        editor.apply();
    }

    public long getLastAppOpenTime(){
        return preferences.getLong(Keys.LAST_APP_OPEN_TIME, 0);
    }

    public void recordNotifOpen(){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(Keys.LAST_NOTIF_OPEN_TIME, System.currentTimeMillis());
        editor.apply();
    }

    public long getLastNotifOpenTime(){
        return preferences.getLong(Keys.LAST_NOTIF_OPEN_TIME, 0);
    }

    public String getFirebaseToken() {
        return getString(Keys.FIREBASE_TOKEN, "");
    }
    public void setShowConfirmPostAlert(boolean flag){
        putBoolean2(Keys.SHOW_CONFIRM_POST_ALERT,flag);
    }

    public void setLocationCaptured(boolean flag){
        putBoolean2("LOCATION_CAPTURED",flag);
    }
    public void setPerformanceDialogShown(boolean isPerformanceDialogShown) {
        putBoolean2(Keys.IS_PERFORMANCE_DIALOG_SHOWN,isPerformanceDialogShown);
    }
    public void setLocationManual(boolean flag){
        putBoolean2("LOCATION_MANUAL",flag);
    }

    public void setForceLocationPermission(boolean flag)
    {
        putBoolean2(Keys.FORCE_LOCATION_PERMISSION,flag);
    }

    public void setRegion(String region) {
        putString2(Keys.REGION,region);
    }

    /**
     * Defaults to "IN" when unset; getDeviceRegion and getCountryCode return this same value.
     */
    public String getRegion() {
        return getString(Keys.REGION,"IN");
    }

    public void setCreatePollEnabled(Boolean flag) {
        putBoolean2(Keys.IS_CREATE_POLL_ENABLED,flag);
    }

    public void setMultipleLoginEnabled(Boolean flag) { putBoolean2(Keys.IS_MULTIPLE_LOGIN_ENABLED,flag); }

    public void setGalleryUploadEnabled(Boolean flag) { putBoolean2(Keys.IS_GALLERY_UPLOAD_ENABLED,flag); }

    /**
     * Stores the language's full name, which getTenant turns back into a Language. A null tenant
     * throws NullPointerException.
     */
    public void setTenant(Language tenant) {
        putString2(Keys.TENANT,tenant.fullName());
    }

    /**
     * When unset, parses the full name of Language.HINDI, so a fresh install reads HINDI. Every
     * language alias further down returns this result.
     */
    public Language getTenant() {
        return Language.fromFullName(getString(Keys.TENANT,Language.HINDI.fullName()));
    }

    public void setChatTag(String tag){
        putString2(Keys.CHAT_TAG,tag);
    }
    public void setMmiAccessToken(String token)
    {
        putString2(Keys.MMI_ACCESS_TOKEN,token);
    }

    public void setMmiAccessTokenType(String type)
    {
        putString2(Keys.MMI_ACCESS_TOKEN_TYPE,type);
    }

    public void setPollNotificationUrl(String url)
    {
        putString2(Keys.POLL_NOTIFICATION_URL,url);
    }

    public void setAdminArea(String adminArea)
    {
        putString2(Keys.ADMIN_AREA,adminArea);
    }

    public void setSubAdminArea(String subAdminArea)
    {
        putString2(Keys.SUB_ADMIN_AREA,subAdminArea);
    }

    public void setLocality(String locality)
    {
        putString2(Keys.LOCALITY,locality);
    }

    public void setPremiumUser(Boolean flag)
    {
        putBoolean2(Keys.IS_PREMIUM_USER,flag);
    }
    public void setDocumentUploadEnabled(Boolean flag)
    {
        putBoolean2(Keys.IS_DOCUMENT_UPLOAD_ENABLED,flag);
    }
    public void setBottomBarAdWidth(Integer width) {
        putInt2(Keys.BOTTOM_BAR_AD_WIDTH, width);
    }

    public void setBottomBarAdTemplates(Set<String> templates) {
        putStringSet2(Keys.BOTTOM_BAR_AD_TEMPLATES, templates);
    }

    public void setLocationSelectorService(int locationSelectorService)
    {
        putInt2(Keys.LOCATION_SELECTOR_SERVICE,locationSelectorService);
    }
    public void setRealmMinOffset(String offset)
    {
        putString2(Keys.REALM_MIN_OFFSET,offset);
    }

    public void setDistrict(String district)
    {
        putString2(Keys.DISTRICT,district);
    }

    public void setSubDistrict(String subDistrict)
    {
        putString2(Keys.SUB_DISTRICT,subDistrict);
    }

    public void setSubDistrictCode(String subDistrictCode)
    {
        putString2(Keys.SUB_DISTRICT_CODE,subDistrictCode);
    }

    public void setRegisterLocationVersion(int registerLocationVersion)
    {
        putInt2(Keys.REGISTER_LOCATION_VERSION,registerLocationVersion);
    }
    public void setWebPushPermissionAsked(boolean asked){
        putBoolean2(Keys.WEB_PUSH_PERMISSION_ASKED, asked);
    }

    public void setAppsflyerMediaSource(String source)
    {
        putString2(Keys.APPSFLYER_MEDIA_SOURCE,source);
    }
    public void setAppsflyerCampaign(String campaign)
    {
        putString2(Keys.APPSFLYER_CAMPAIGN,campaign);
    }

    public void setAppShareMessage(String message){
        putString2(Keys.APP_SHARE_MESSAGE,message);
    }
    public void setShouldAskPostType(Boolean flag){
        putBoolean2(Keys.SHOULD_ASK_POST_TYPE, flag);
    }


    public void setLastRatingPopUpTime(long lastPopUpShownTimeInMillis)
    {
        putLong2(Keys.LAST_RATING_POP_UP_TIME, lastPopUpShownTimeInMillis);
    }

    public void setShowRatingPopUpCount(int showRatingPopUpCount) {
        putInt2(Keys.SHOW_RATING_POP_UP_COUNT, showRatingPopUpCount);
    }
    public void setShowRatingPopUpInterval(int popUpInterval) {
        putInt2(Keys.SHOW_RATING_POP_UP_INTERVAL, popUpInterval);
    }

    public void setUserDisplayName(String userDisplayName){
        putString2(Keys.USER_DISPLAY_NAME,userDisplayName);
    }
    public void setUserName(String userName){
        putString2(Keys.USER_NAME,userName);
    }
    public void setUserEmail(String userEmail){
        putString2(Keys.USER_EMAIL,userEmail);
    }
    public void setUserPostalCode(String userPostalCode) {
        putString2(Keys.USER_POSTAL_CODE,userPostalCode);
    }
    public void setEnableMobileSideCompression(Boolean flag){
        putBoolean2(Keys.ENABLE_MOBILE_SIDE_COMPRESSION, flag);
    }

    public void setUserPhotoUrl(String userPhotoUrl){
        putString2(Keys.USER_PHOTO_URL,userPhotoUrl);
    }
    public void setUserPhoneNumber(String userPhoneNumber){
        putString2(Keys.USER_PHONE_NUMBER,userPhoneNumber);
    }
    public void setUserPhoneVerified(boolean userPhoneVerified){
        putBoolean2(Keys.USER_PHONE_VERIFIED,userPhoneVerified);
    }
    public void setUpdateFirebasePhoneNumber(boolean flag){
        putBoolean2("UPDATE_FIREBASE_PHONE_NUMBER",flag);
    }
    public void setUserEmailVerified(boolean userEmailVerified){
        putBoolean2(Keys.USER_EMAIL_VERIFIED,userEmailVerified);
    }
    public void setMinCaptionLimit(int limit){
        putInt2(Keys.MIN_CAPTION_LIMIT,limit);
    }
    public void setMaxCaptionLimit(int limit){
        putInt2(Keys.MAX_CAPTION_LIMIT,limit);
    }
    public void setMaxPollCaptionLimit(int limit){
        putInt2(Keys.MAX_POLL_CAPTION_LIMIT,limit);
    }
    public void setMaxPollOptionCaptionLimit(int limit){
        putInt2(Keys.MAX_POLL_OPTION_CAPTION_LIMIT,limit);
    }
    public void setMinPollCaptionLimit(int limit){
        putInt2(Keys.MIN_POLL_CAPTION_LIMIT,limit);
    }
    public void setMinPollOptionCaptionLimit(int limit){
        putInt2(Keys.MIN_POLL_OPTION_CAPTION_LIMIT,limit);
    }
    public void setGallerySelectionDays(int days) {
        putInt2(Keys.GALLERY_SELECTION_DAYS,days);
    }
    public void setMinRecordingTime(int value){
        putInt2(Keys.MIN_RECORDING_TIME,value);
    }
    public void setMaxRecordingTime(int value){
        putInt2(Keys.MAX_RECORDING_TIME,value);
    }

    public void setUserBio(String userBio)
    {
        putString2(Keys.USER_BIO,userBio);
    }

    public void setOpenCommentCardId(String cardId){
        putString2(Keys.OPEN_COMMENT_CARD_ID,cardId);
    }

    public void setOpenComment(String comment){
        putString2(Keys.OPEN_COMMENT,comment);
    }

    public void setPostCommentMessage(String message){
        putString2(Keys.POST_COMMENT_MESSAGE,message);
    }

    public void setPostCommentCardId(String cardId){
        putString2(Keys.POST_COMMENT_CARD_ID,cardId);
    }

    public void setLoginProviderType(String loginProviderType){
        putString2(Keys.LOGIN_PROVIDER_TYPE,loginProviderType);
    }

    public void setForceLogin(boolean flag){
        putBoolean2(Keys.FORCE_LOGIN,flag);
    }

    public void setCommentsEnabled(boolean flag)
    {
        putBoolean2(Keys.COMMENTS_ENABLED,flag);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }
    /**
     * Writes the card id with an explicit Editor; setCurrentCardId forwards here.
     */
    public void setLastOpenCard(String lastOpenCard)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Keys.EXTRAS_LAST_OPEN_CARD, lastOpenCard);
        editor.apply();
    }

    /**
     * Putting null removes the key, so getLastOpenCard returns null afterwards.
     */
    public void clearLastOpenCard()
    {
        putString2(Keys.EXTRAS_LAST_OPEN_CARD, null);
    }

    public String getLastOpenCard()
    {
        return preferences.getString(Keys.EXTRAS_LAST_OPEN_CARD, null);
    }

    public void setLocationBiasDistance(int locationBiasDistance)
    {
        putInt2(Keys.LOCATION_BIAS_DISTANCE,locationBiasDistance);
    }
    public void setLocationRestrictionDistance(int locationRestrictionDistance)
    {
        putInt2(Keys.LOCATION_RESTRICTION_DISTANCE,locationRestrictionDistance);
    }

    /**
     * Caches the platform Android id in preferences. The first call looks it up through AppUtils;
     * later calls use the stored value.
     */
    public String getAndroidId() {
        String androidId = preferences.getString(Keys.ANDROID_ID, null);
        if (androidId == null) {
            androidId = AppUtils.getAndroidId(MainApplication.getInstance());
            if (TextUtils.isEmpty(androidId)) {
                // When the lookup gives nothing, an empty string is stored instead. It reads back
                // as non-null, so later calls skip the lookup rather than repeating it.
                preferences.edit().putString(Keys.ANDROID_ID, "").apply();
            } else {
                preferences.edit().putString(Keys.ANDROID_ID, androidId).apply();
            }
        }
        // Turns the cached empty marker, and any empty lookup result, into null for callers.
        if(TextUtils.isEmpty(androidId)) return null;
        return androidId;
    }

    public void setShowFollowPugmark(boolean flag){
        putBoolean2(Keys.SHOW_FOLLOW_PUGMARK,flag);
    }

    public void setShowHomePugmarks(boolean flag){
        putBoolean2(Keys.SHOW_HOME_PUGMARKS,flag);
    }

    public void setShowCommentPugmark(boolean flag){
        putBoolean2(Keys.SHOW_COMMENT_PUGMARK,flag);
    }

    public void setShowSwipePugmark(boolean flag){
        putBoolean2(Keys.SHOW_SWIPE_PUGMARK,flag);
    }

    public void setShowPlusbuttonPugmark(boolean flag){
        putBoolean2(Keys.SHOW_PLUSBUTTON_PUGMARK,flag);
    }

    public void setShowSettingsPugmark(boolean flag){
        putBoolean2(Keys.SHOW_SETTINGS_PUGMARK,flag);
    }

    public void setShowCreatepollPugmark(boolean flag){
        putBoolean2(Keys.SHOW_CREATEPOLL_PUGMARK,flag);
    }

    public void setShowRightclickPugmark(boolean flag){
        putBoolean2(Keys.SHOW_RIGHTCLICK_PUGMARK,flag);
    }

    /**
     * When set to true, also seeds PUGMARK_SHOWN_COUNT from RemoteConfigManager. When set to
     * false, the count is left unchanged.
     */
    public void setShouldShowRecordingPugmark(boolean flag){
        putBoolean2(Keys.SHOULD_SHOW_RECORDING_PUGMARK,flag);
        if(flag){
            putInt2(Keys.PUGMARK_SHOWN_COUNT,RemoteConfigManager.getInstance().getPugmarkShownCount());
        }
    }

    public void setLastPugmarkShownTime(long time){
        putLong2(Keys.LAST_PUGMARK_SHOWN_TIME,time);
    }
    public void setProfilePopTime(Integer time){
        putInt2(Keys.PROFILE_POP_TIME,time);
    }
    public void setProfilePopUrl(String url){
        putString2(Keys.PROFILE_POP_URL,url);
    }
    public void setAppOpenPopUrl(String url){
        putString2(Keys.APP_OPEN_POP_URL,url);
    }
    public void setProfilePopLastShownTime(Long time){
        putLong2(Keys.PROFILE_POP_LAST_SHOWN_TIME,time);
    }
    public void setAppOpenPopLastShownTime(Long time){
        putLong2(Keys.APP_OPEN_POP_LAST_SHOWN_TIME,time);
    }
    public void setFaqUrl(String faqUrl){
        putString2(Keys.FAQ_URL,faqUrl);
    }
    public void setWebNotificationsUrl(String webNotificationsUrl){
        putString2(Keys.WEB_NOTIFICATIONS_URL,webNotificationsUrl);
    }

    public void setNotificationsEnabled(boolean enabled) { putBoolean2(Keys.NOTIFICATIONS_ENABLED, enabled); }

    public void setConfigEnableExternalLinks(Boolean enabled)
    {
        putBoolean2(Keys.CONFIG_ENABLE_EXTERNAL_LINKS, enabled);
    }

    public void setConfigImageHosts(String imageHosts) {
        putString2(Keys.CONFIG_IMAGE_HOSTS, imageHosts);
    }

    public void setPollNotificationDisabled(boolean isDisabled)
    {
        putBoolean2(Keys.POLL_NOTIFICATION_DISABLED, isDisabled);
    }

    /**
     * Returns an int, not a boolean, with 0 when unset.
     */
    public int getDataSaverEnabled()
    {
        return getInt(Keys.DATA_SAVER_ENABLED, 0);
    }

    public void setLastGcmNotificationTime(long time)
    {
        putLong2(Keys.LAST_GCM_NOTIFICATION_TIME, time);
    }

    public void setBankAccNum(String accNum)
    {
        putString2(Keys.BANK_ACC_NUM,accNum);
    }

    public void setBankAccIfsc(String accIfsc)
    {
        putString2(Keys.BANK_ACC_IFSC,accIfsc);
    }

    public void setLastGcmPollingTime(long time){
        putLong2(Keys.LAST_GCM_POLLING_TIME, time);
    }

    public void setGcmPushTtlDuration(long ttlDuration)
    {
        putLong2(Keys.GCM_PUSH_TTL_DURATION,ttlDuration);
    }

    public void setBottomBarAdUnit(String bottomBarAdUnit) {
        putString2(Keys.BOTTOM_BAR_AD_UNIT, bottomBarAdUnit);
    }

    public void setAdsEnabled(boolean enabled) {
        putBoolean2(Keys.IS_ADS_ENABLED, enabled);
    }

    public void setBottomBarAdType(String bottomBarAdType) {
        putString2(Keys.BOTTOM_BAR_AD_TYPE, bottomBarAdType);
    }

    public void setEnableAutoplayTimer(boolean autoplayTimer){
        putBoolean2(Keys.ENABLE_AUTOPLAY_TIMER, autoplayTimer);
    }

    public void setEnableLikedList(boolean enableLikedList){
        putBoolean2(Keys.ENABLE_LIKED_LIST, enableLikedList);
    }

    public void setEnableDiscoverTab(boolean enableDiscoverTab){
        putBoolean2(Keys.ENABLE_DISCOVER_TAB, enableDiscoverTab);
    }

    public void setEnablePlusTab(boolean enablePlusTab){
        putBoolean2(Keys.ENABLE_PLUS_TAB, enablePlusTab);
    }

    public void setShowAuthorNames(boolean showAuthorNames){
        putBoolean2(Keys.SHOW_AUTHOR_NAMES, showAuthorNames);
    }

    public void setEnableDeviceAnalytics(boolean deviceAnalytics){
        putBoolean2(Keys.ENABLE_DEVICE_ANALYTICS, deviceAnalytics);
    }

    public void setEnablePipMode(boolean enablePipMode){
        putBoolean2(Keys.ENABLE_PIP_MODE, enablePipMode);
    }

    public void setNewDesignEnabled(boolean newDesignEnabled) {
        putBoolean2(Keys.IS_NEW_DESIGN_ENABLED, newDesignEnabled);
    }

    public void setCovidDataUpdatedAt(long coronaUpdatedAt) {
        putLong2(Keys.COVID_DATA_UPDATED_AT, coronaUpdatedAt);
    }

    /**
     * Copies the stored set before adding to it, because a set from getStringSet must not be
     * changed in place. The id is stored as its decimal string, for example 7 as "7", and adding
     * an id already present changes nothing.
     */
    public void addVideoUploadNotificationId(int id){
        Set<String> ids = new HashSet<>(getStringSet(Keys.VIDEO_UPLOAD_NOTIFICATION_IDS, new HashSet<>()));
        ids.add(String.valueOf(""+id));
        putStringSet2(Keys.VIDEO_UPLOAD_NOTIFICATION_IDS, ids);
    }
    /**
     * getInstallationId and setInstallationId read and write this same entry.
     */
    public void setNotificationRegId(String regId)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Keys.NOTIFICATION_REG_ID, regId);
        editor.apply();
    }
    public String getNotificationRegId()
    {
        return preferences.getString(Keys.NOTIFICATION_REG_ID,null);
    }

    /*
     * Names the callers use for values stored above. Each one reads or writes the same entry as
     * the method it calls, so a value set under one name is read back under the other.
     */

    public String getAuthToken() {
        return getUserAuthToken();
    }

    public void setAuthToken(String authToken) {
        setUserAuthToken(authToken);
    }

    /**
     * The Firebase ID token that UserDataHelper stores after each token refresh.
     */
    public String getUserToken() {
        return getFirebaseToken();
    }

    public String getRequestData() {
        return getUserToken();
    }

    public String getPushToken() {
        return getFcmToken();
    }

    public void setPushToken(String pushToken) {
        setFcmToken(pushToken);
    }

    /**
     * The installation id the server returns for this device is kept as the notification
     * registration id.
     */
    public String getInstallationId() {
        return getNotificationRegId();
    }

    public void setInstallationId(String installationId) {
        setNotificationRegId(installationId);
    }

    /**
     * Writes APP_FIRST_REGISTER_TIME, so getFirstAppRegisterTime and getAppFirstRegisterTime read
     * back this creation time.
     */
    public void setInstallationCreatedAt(long createdAt) {
        setAppFirstRegisterTime(createdAt);
    }

    /**
     * The installation is registered with the user's notification setting as its push status.
     */
    public boolean isPushTokenRefreshed() {
        return isNotificationsEnabled();
    }

    public boolean isUserLoggedIn() {
        return isNotificationsEnabled();
    }

    public boolean getAnalyticsTag() {
        return isNotificationsEnabled();
    }

    public void setPushEnabled(boolean enabled) {
        setNotificationsEnabled(enabled);
    }

    public boolean isStickyNotificationEnabled() {
        return isPublicNotificationServiceNeeded();
    }

    /**
     * Writes LAST_GCM_NOTIFICATION_TIME, which getLastNotificationTime, getPollingPauseStart and
     * getExtendSessionTill all read.
     */
    public void setLastPushReceivedTime(long time) {
        setLastGcmNotificationTime(time);
    }

    public long getLastNotificationTime() {
        return getLastGcmNotificationTime();
    }

    /**
     * Polling pauses for the push time-to-live after the last push arrived.
     */
    public long getPollingPauseStart() {
        return getLastGcmNotificationTime();
    }

    public long getPollingPauseDuration() {
        return getGcmPushTtlDuration();
    }

    /**
     * A received push keeps the session open for the push time-to-live.
     */
    public long getExtendSessionTill() {
        // Adds the push time-to-live to the last push time. For example, a push at 1,000,000 with
        // the default 43,200,000 gives 44,200,000. With no push recorded, the start is 0, so the
        // result is a time near the epoch, earlier than any current clock.
        return getLastGcmNotificationTime() + getGcmPushTtlDuration();
    }

    public boolean isPollingDisabled() {
        return isPollNotificationDisabled();
    }

    public String getPollingKey() {
        return getPollNotificationUrl();
    }

    public void markNewNotification() {
        recordNotifOpen();
    }

    /**
     * Counts the notification and, once 100 have been counted, sends the batch through
     * reportNotificationsShown.
     */
    public void onNotificationShown() {
        countNotificationShown();
    }

    /**
     * Forwards to recordCardSwipe, so each call counts one swipe and adds the given time.
     */
    public void addCardViewTime(long timeSpent) {
        recordCardSwipe(timeSpent);
    }

    /**
     * Forwards to recordVideoCardSwipe, which sums the delays and sends the batch at 100.
     */
    public void addInitialVideoDelay(long delay) {
        recordVideoCardSwipe(delay);
    }

    public boolean isDeviceInfoLoggingEnabled() {
        return isEnableDeviceAnalytics();
    }

    public long getFirstAppOpenTime() {
        return getAppFirstOpenTime();
    }

    public long getFirstAppRegisterTime() {
        return getAppFirstRegisterTime();
    }

    public String getAppsFlyerCampaign() {
        return getAppsflyerCampaign();
    }

    public String getAppsFlyerMediaSource() {
        return getAppsflyerMediaSource();
    }

    /**
     * These six methods share the three one-way day-event flags above; each set method stores true
     * and takes no argument.
     */
    public boolean isSecondDayOpenLogged() {
        return isApsalarSecondDayEventSent();
    }

    public void setSecondDayOpenLogged() {
        markApsalarSecondDayEventSent();
    }

    public boolean isSeventhDayOpenLogged() {
        return isApsalarSeventhDayEventSent();
    }

    public void setSeventhDayOpenLogged() {
        markApsalarSeventhDayEventSent();
    }

    public boolean isFourteenthDayOpenLogged() {
        return isApsalarFourteenDayEventSent();
    }

    public void setFourteenthDayOpenLogged() {
        markApsalarFourteenDayEventSent();
    }

    /**
     * The tenant is the app's content language.
     */
    public Language getLanguage() {
        return getTenant();
    }

    public Language getAppLanguage() {
        return getTenant();
    }

    public Language getCurrentUser() {
        return getTenant();
    }

    public Language getLocale() {
        return getTenant();
    }

    public String getUserLanguage() {
        return getTenant().getFullName();
    }

    public String getDeviceRegion() {
        return getRegion();
    }

    public String getCountryCode() {
        return getRegion();
    }

    public String getCurrencyCode() {
        return getString(Keys.CURRENCY_CODE, "INR");
    }

    /**
     * Returns a fixed string, "102", without reading preferences or package information.
     */
    public String getAppVersion() {
        return String.valueOf(102);
    }

    public String getDeviceModel() {
        // Returns the platform's Build.MODEL string; nothing is stored.
        return android.os.Build.MODEL;
    }

    public String getExtraParams() {
        return getSubDistrictCode();
    }

    public String getUserAgentFormat() {
        return getUserAgent();
    }

    public boolean shouldOpenExternalApps() {
        return isConfigEnableExternalLinks();
    }

    public boolean isHwAccelerated() {
        return isHardwareAccHack();
    }

    /*
     * Location.
     */

    public double getLatitude() {
        // Reads the coordinate through getDouble's bit conversion and returns 0.0 when unset;
        // setLatitude stores it the same way.
        return getUserLatitude();
    }

    public void setLatitude(double latitude) {
        setUserLatitude(latitude);
    }

    public double getLongitude() {
        return getUserLongitude();
    }

    public void setLongitude(double longitude) {
        setUserLongitude(longitude);
    }

    public String getPostalCode() {
        return getUserPostalCode();
    }

    public void setPostalCode(String postalCode) {
        setUserPostalCode(postalCode);
    }

    /**
     * getLocationDistrict, getSelectedSlug and getCityName all return the district entry, which is
     * an empty string when unset.
     */
    public String getLocationDistrict() {
        return getDistrict();
    }

    public String getSelectedSlug() {
        return getDistrict();
    }

    public String getLocationSubDistrictCode() {
        return getSubDistrictCode();
    }

    /**
     * Both this method and getUserLocation return the locality, which is null when unset.
     */
    public String getAreaName() {
        return getLocality();
    }

    public String getUserLocation() {
        return getLocality();
    }

    public String getCityName() {
        return getDistrict();
    }

    public String getStateName() {
        return getAdminArea();
    }

    /**
     * Location parts shown on the feedback mail: locality, district (or sub-admin area), state.
     */
    public String getFeedbackDetail() {
        return getLocality();
    }

    public String getPreferredDetail() {
        return getDistrict();
    }

    public String getFallbackDetail() {
        return getSubAdminArea();
    }

    public String getTrailingDetail() {
        return getAdminArea();
    }

    public void setLocationSelected(boolean selected) {
        setLocationCaptured(selected);
    }

    public void setManualLocation(boolean manual) {
        setLocationManual(manual);
    }

    /**
     * Writes the same LOCATION_MANUAL entry as setManualLocation, so the later call wins and
     * getManualLocation returns whichever value was stored last.
     */
    public void setLocationVerified(boolean verified) {
        setLocationManual(verified);
    }

    public boolean getManualLocation() {
        return isLocationManual();
    }

    /**
     * isLocationMandatory and isLocationPermissionEnabled both return the forced-permission flag,
     * which defaults to false.
     */
    public boolean isLocationMandatory() {
        return isForceLocationPermission();
    }

    public boolean isLocationPermissionEnabled() {
        return isForceLocationPermission();
    }

    public void setLocationPermissionAsked() {
        incrementLocationPermissionAskedCount();
    }

    /**
     * The time of the last successful location registration; 0 asks for a new registration.
     */
    public long getLocationUpdateTime() {
        return getLastLocationRegisterTaskTime();
    }

    /**
     * These three setters all write the last location register time, so whichever runs last sets
     * what getLocationUpdateTime returns.
     */
    public void setLastLocationUpdateTime(long time) {
        setLastLocationRegisterTaskTime(time);
    }

    public void setLocationSyncTime(long time) {
        setLastLocationRegisterTaskTime(time);
    }

    public void setLocationUpdatedAt(long time) {
        setLastLocationRegisterTaskTime(time);
    }

    public int getLocationPickerType() {
        return getLocationSelectorService();
    }

    /**
     * Both distance aliases return the stored bias or restriction distance, with the defaults 25
     * and 50.
     */
    public int getLocationRadiusKm() {
        return getLocationBiasDistance();
    }

    public int getMaxPostDistanceKm() {
        return getLocationRestrictionDistance();
    }

    /**
     * The place and location-detail setters below each store one value under its own key.
     * getPlaceName reads its entry back and returns null when unset.
     */
    public void setLocationChanged(boolean changed) {
        putBoolean2(Keys.LOCATION_CHANGED, changed);
    }

    public void setPlaceId(String placeId) {
        putString2(Keys.PLACE_ID, placeId);
    }

    public String getPlaceName() {
        return getString(Keys.PLACE_NAME, null);
    }

    public void setPlaceName(String placeName) {
        putString2(Keys.PLACE_NAME, placeName);
    }

    public void setPlaceAddress(String placeAddress) {
        putString2(Keys.PLACE_ADDRESS, placeAddress);
    }

    public void setSearchQuery(String query) {
        putString2(Keys.PLACE_SEARCH_QUERY, query);
    }

    public void setSubLocality(String subLocality) {
        putString2(Keys.SUB_LOCALITY, subLocality);
    }

    public void setThoroughfare(String thoroughfare) {
        putString2(Keys.THOROUGHFARE, thoroughfare);
    }

    /**
     * Returns 0 until setLastFeedLoadTime stores a time.
     */
    public long getLastFeedLoadTime() {
        return preferences.getLong(Keys.LAST_FEED_LOAD_TIME, 0);
    }

    public long getLastDiscoverRefresh() {
        return getLastDiscoverFeedLoadTime();
    }

    public void setLastDiscoverRefresh(long time) {
        setLastDiscoverFeedLoadTime(time);
    }

    /*
     * Account and profile.
     */

    /**
     * The registered version doubles as the account state: 102 means this user is registered with
     * the server, and any other value (callers write -1) lets the next registration run.
     */
    public int getUserStatus() {
        return getUserRegisteredVersion();
    }

    /**
     * setUserStatus, setProfileSyncState, setLastProfileFetch and setSelectedPosition all
     * overwrite the registered-version entry that getUserStatus and getAccountState read.
     */
    public void setUserStatus(int status) {
        setUserRegisteredVersion(status);
    }

    public int getAccountState() {
        return getUserRegisteredVersion();
    }

    public void setProfileSyncState(int state) {
        setUserRegisteredVersion(state);
    }

    public void setLastProfileFetch(int state) {
        setUserRegisteredVersion(state);
    }

    public void setSelectedPosition(int state) {
        setUserRegisteredVersion(state);
    }

    /**
     * setLoggedIn, setSignedIn and setProfileUpdated all write PROFILE_DETAILS_CHANGED, which
     * isProfileDetailsChanged reads and which defaults to false.
     */
    public void setLoggedIn(boolean loggedIn) {
        setProfileDetailsChanged(loggedIn);
    }

    public void setSignedIn(boolean signedIn) {
        setProfileDetailsChanged(signedIn);
    }

    public void setProfileUpdated(boolean updated) {
        setProfileDetailsChanged(updated);
    }

    public void setAccountSwitched(boolean switched) {
        setProfileDetailsReset(switched);
    }

    /**
     * These four setters all store their argument as the login provider type, so
     * getLoginProviderType returns whichever was written last.
     */
    public void setLoginProvider(String providerType) {
        setLoginProviderType(providerType);
    }

    public void setIdpToken(String providerType) {
        setLoginProviderType(providerType);
    }

    public void setSignInData(String providerType) {
        setLoginProviderType(providerType);
    }

    public void setUid(String providerType) {
        setLoginProviderType(providerType);
    }

    /**
     * Stores under CHILD_USER_ID, which getChildUserId reads back, with an empty string as the
     * default.
     */
    public void setUserId(String userId) {
        setChildUserId(userId);
    }

    public String getDisplayName() {
        return getUserDisplayName();
    }

    public String getUserPhone() {
        return getUserPhoneNumber();
    }

    /**
     * Writes the same phone entry that getUserPhone and getUserPhoneNumber read.
     */
    public void setPhoneNumber(String phoneNumber) {
        setUserPhoneNumber(phoneNumber);
    }

    public void setPhoneVerified(boolean verified) {
        setUserPhoneVerified(verified);
    }

    public void setFirebasePhoneVerification(boolean flag) {
        setUpdateFirebasePhoneNumber(flag);
    }

    public void setPhoneNumberAdded(boolean added) {
        putBoolean2(Keys.PHONE_NUMBER_ADDED, added);
    }

    public void setTrueCallerVerified(boolean verified) {
        putBoolean2(Keys.TRUE_CALLER_VERIFIED, verified);
    }

    /**
     * Gender and birth date return null when unset.
     */
    public String getUserGender() {
        return getString(Keys.USER_GENDER, null);
    }

    public String getBirthDate() {
        return getString(Keys.USER_BIRTH_DATE, null);
    }

    public String getProfileUrl() {
        return getUserPhotoUrl();
    }

    public void setProfileUrl(String profileUrl) {
        setUserPhotoUrl(profileUrl);
    }

    public void setProfileUpdatePending(boolean pending) {
        putBoolean2(Keys.PROFILE_UPDATE_PENDING, pending);
    }

    public boolean isSwitchAccountEnabled() {
        return isMultipleLoginEnabled();
    }

    public int getFollowingCountDelta() {
        return getFollowingOffsetCount();
    }

    /**
     * true adds one to the following offset and false subtracts one; getFollowingCountDelta reads
     * the running total.
     */
    public void setFollowingPref(boolean following) {
        setFollowingOffset(following);
    }

    /**
     * These bank aliases go through the paired constants that share one stored string, so a number
     * set here is read back by getBankAccountNumber.
     */
    public String getBankAccountNumber() {
        return getBankAccNum();
    }

    public void setBankAccountNumber(String accNum) {
        setBankAccNum(accNum);
    }

    public String getBankIfscCode() {
        return getBankAccIfsc();
    }

    public void setBankIfsc(String ifsc) {
        setBankAccIfsc(ifsc);
    }

    /**
     * Stores the post id as the open-comment card id, which getOpenCommentCardId returns.
     */
    public void setLastViewedPostId(String postId) {
        setOpenCommentCardId(postId);
    }

    /**
     * Stores the current time in milliseconds under LAST_SYNC_TIME.
     */
    public void updateLastSyncTime() {
        putLong2(Keys.LAST_SYNC_TIME, System.currentTimeMillis());
    }

    /*
     * Feed, posts and recording limits from the server config.
     */

    public String getCurrentCardId() {
        return getLastOpenCard();
    }

    public void setCurrentCardId(String cardId) {
        setLastOpenCard(cardId);
    }

    /**
     * Both this method and isDelegatedPlaybackEnabled return the new-design flag, so they cannot
     * differ.
     */
    public boolean isNewVideoCardEnabled() {
        return isNewDesignEnabled();
    }

    public boolean isDelegatedPlaybackEnabled() {
        return isNewDesignEnabled();
    }

    public boolean isEnableSocialTabs() {
        return isEnableDiscoverTab();
    }

    public boolean isPollCreationEnabled() {
        return isCreatePollEnabled();
    }

    public boolean isBreakingNewsEnabled() {
        return shouldAskBreakingNews();
    }

    public boolean isPostTypeEnabled() {
        return shouldAskPostType();
    }

    public boolean shouldConfirmPost() {
        return isShowConfirmPostAlert();
    }

    public int getMinCaptionLength() {
        return getMinCaptionLimit();
    }

    public int getMaxCaptionLength() {
        return getMaxCaptionLimit();
    }

    public int getMinPollOptionLength() {
        return getMinPollOptionCaptionLimit();
    }

    public int getMaxPollOptionLength() {
        return getMaxPollOptionCaptionLimit();
    }

    /**
     * Both duration alias pairs read the same two recording-time entries, 5 and 300 by default.
     */
    public int getMinRecordDuration() {
        return getMinRecordingTime();
    }

    public int getMaxRecordDuration() {
        return getMaxRecordingTime();
    }

    public int getMinVideoDuration() {
        return getMinRecordingTime();
    }

    public int getMaxVideoDuration() {
        return getMaxRecordingTime();
    }

    public int getGalleryVideoDaysLimit() {
        return getGallerySelectionDays();
    }

    /**
     * Returns the maximum compression resolution, 480 by default, under another name.
     */
    public int getOutputVideoLength() {
        return getCompressionMaxResolution();
    }

    /**
     * These video aliases return the compression values above: CRF 29 and bitrate strings such as
     * "512k", with an empty minimum when unset.
     */
    public int getVideoCrf() {
        return getCompressionCrf();
    }

    public String getVideoBitrate() {
        return getCompressionBitrate();
    }

    public String getVideoMinRate() {
        return getCompressionMinBitrate();
    }

    public String getVideoMaxRate() {
        return getCompressionMaxBitrate();
    }

    public String getVideoBufferSize() {
        return getCompressionBufferSize();
    }

    /**
     * Defaults to true; no setter for this key is defined here, so only putBoolean with the key
     * string changes it.
     */
    public boolean isVideoPrefetchEnabled() {
        return getBoolean(Keys.VIDEO_PREFETCH_ENABLED, true);
    }

    public String getImageHostsJson() {
        return getConfigImageHosts();
    }

    public String getCovidCountryData() {
        return getCovidAllData();
    }

    public String getCovidUserCountryData() {
        return getCovidStateData();
    }

    /**
     * Returns the ads flag, which defaults to true.
     */
    public boolean isBottomBarAdEnabled() {
        return isAdsEnabled();
    }

    public String getDefaultAdUnitId() {
        return getBottomBarAdUnit();
    }

    public String getDefaultAdType() {
        return getBottomBarAdType();
    }

    public Set<String> getDefaultAdTemplates() {
        return getBottomBarAdTemplates();
    }

    /**
     * Unboxes the Integer from getBottomBarAdWidth, which is never null, so the conversion cannot
     * fail; the height alias works the same way.
     */
    public int getDefaultAdWidth() {
        return getBottomBarAdWidth();
    }

    public int getDefaultAdHeight() {
        return getBottomBarAdHeight();
    }

    public boolean isPerformanceInfoShown() {
        return isPerformanceDialogShown();
    }

    public void setPerformanceInfoShown(boolean shown) {
        setPerformanceDialogShown(shown);
    }

    /*
     * Hints (pugmarks), uploads and other screen state.
     */

    public void setShowCreatePollPugmark(boolean flag) {
        setShowCreatepollPugmark(flag);
    }

    public boolean shouldShowCreatePollPugmark() {
        return isShowCreatepollPugmark();
    }

    public boolean shouldShowSettingsPugmark() {
        return isShowSettingsPugmark();
    }

    /**
     * Setting true also resets the hint shown count from remote config, as in
     * setShouldShowRecordingPugmark.
     */
    public void setShowRecordingPugmark(boolean flag) {
        setShouldShowRecordingPugmark(flag);
    }

    /**
     * Home hints stay on while any of the card hints is still to be shown.
     */
    public void setPugmarksPending(boolean pending) {
        setShowHomePugmarks(pending);
    }

    /**
     * Returns 0 until a count is stored under SEEK_HINT_COUNT.
     */
    public int getSeekHintCount() {
        return getInt(Keys.SEEK_HINT_COUNT, 0);
    }

    public boolean isNightMode() {
        return getBoolean(Keys.NIGHT_MODE, false);
    }

    /**
     * Stores 0 under CAMERA_TAB as an int.
     */
    public void resetCameraTab() {
        putInt2(Keys.CAMERA_TAB, 0);
    }

    public void setUploadInProgress(boolean inProgress) {
        setVideoUploading(inProgress);
    }

    /**
     * Drops the id that addVideoUploadNotificationId stored for this upload notification.
     */
    public void removeUploadNotification(Integer id) {
        // Copies the stored set before changing it, for the same reason as
        // addVideoUploadNotificationId. String.valueOf turns 7 into "7", matching what was added;
        // a null id becomes "null", which matches no added id.
        Set<String> ids = new HashSet<>(getStringSet(Keys.VIDEO_UPLOAD_NOTIFICATION_IDS, new HashSet<>()));
        ids.remove(String.valueOf(id));
        putStringSet2(Keys.VIDEO_UPLOAD_NOTIFICATION_IDS, ids);
    }

    /**
     * Public one-key writers that forward to putBoolean2 and putLong2. Any caller can reach any
     * stored key through them, including keys that have their own accessors.
     */
    public void putBoolean(String key, boolean value) {
        putBoolean2(key, value);
    }

    public void putLong(String key, long value) {
        putLong2(key, value);
    }
}
