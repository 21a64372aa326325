/*
 * Wraps Firebase Remote Config in one eagerly created instance: the constructor applies default
 * settings and the bundled XML defaults, and each getter reads one key with the typed accessor.
 * fetchConfig first updates the app state manager, then fetches with a one-hour cache expiration
 * and activates the result only on success. Until a fetch completes, getters return the defaults
 * or the last activated values. The later getters are aliases that read the same keys under other
 * names.
 */
package com.daltavex.hindapp.helpers;

import android.util.Log;

import androidx.annotation.NonNull;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.MainApplication;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class RemoteConfigManager {

    /**
     * Created in the static initializer, so FirebaseRemoteConfig.getInstance runs on first use of
     * this class and the default Firebase app must be set up by then.
     */
    private static final RemoteConfigManager instance = new RemoteConfigManager();
    private FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
    private final String tag = getClass().getCanonicalName();

    public static RemoteConfigManager getInstance() {
        return instance;
    }

    private RemoteConfigManager() {
        // No options are set, so the library's default fetch and timeout settings apply.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
        config.setConfigSettings(configSettings);
        // The XML defaults answer every read until fetched values are activated, and keep
        // answering for keys the server omits.
        config.setDefaults(R.xml.remote_config_defaults);
    }

    public boolean isAlwaysShowBottomView() {
        return config.getBoolean("always_show_bottom_view");
    }

    public long getVideoLoaderStartDelayMillis() {
        return config.getLong("video_loader_start_delay_in_millis");
    }

    public long getExoHttpCacheMb() {
        return config.getLong("exo_http_cache_mb");
    }

    public boolean isShowDuplicatesInFeed() {
        return config.getBoolean("show_duplicates_in_feed");
    }

    public String getCardChatPrefix(){
        return config.getString("card_chat_prefix");
    }

    public String getGcpApiKey() {
        return config.getString("gcp_api_key");
    }

    public String getDefaultChatTag() {
        return config.getString("default_chat_tag");
    }

    public int getPugmarkShowInterval() {
        // The value is read as a long and cut to int by keeping its low 32 bits, so 4294967297
        // becomes 1; the same holds for every getter here that uses intValue.
        return Long.valueOf(config.getLong("pugmark_show_interval")).intValue();
    }

    public double getGaSampleRate() {
        return config.getDouble("ga_sample_rate");
    }

    public boolean isMixPanelEnabled() {
        return config.getBoolean("enable_mix_panel");
    }

    public boolean isFlurryEnabled() {
        return config.getBoolean("enable_flurry");
    }

    public boolean shouldExtendSession() {
        return config.getBoolean("extend_session");
    }

    public int getPlaceSearchCharThreshold() {
        return Long.valueOf(config.getLong("place_search_char_threshold")).intValue();
    }

    public boolean isPerformanceScoreEnabled() {
        return config.getBoolean("enable_performance_score");
    }

    public long getSessionTimeoutFirebase() {
        return config.getLong("session_timeout_firebase");
    }

    public long getSessionTimeoutFlurry() {
        return config.getLong("session_timeout_flurry");
    }

    /**
     * ScreenFocusTracker multiplies this by 60 000 and uses the result as a cap in milliseconds,
     * treating the value as minutes.
     */
    public long getAnalyticsMaxTimeSpent() {
        return config.getLong("analytics_max_timespent");
    }

    public long getSessionTimeoutGa() {
        return config.getLong("session_timeout_ga");
    }

    public boolean isCardEventBatchEnabled() {
        return config.getBoolean("enable_card_event_batch");
    }

    public int getAutoplaySeconds() {
        return Long.valueOf(config.getLong("autoplay_seconds")).intValue();
    }

    public long getDiscoverFeedRefreshTime() {
        return config.getLong("discover_feed_refresh_time");
    }

    public boolean isSeekButtonsEnabled() {
        return config.getBoolean("enable_seek_buttons");
    }

    public void fetchConfig(boolean overwriteAppState) {
        MainApplication.getInstance().getAppComponent().getAppStateManager().updateState(false, overwriteAppState);
        // The 3600 argument is the cache expiration in seconds: a call within an hour of the last
        // successful fetch is answered from the cache.
        config.fetch(3600L).addOnCompleteListener(new OnCompleteListener<Void>() {

            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if(task.isSuccessful()) {
                    // Fetched values take effect only here; getters called before this keep
                    // returning the previous values.
                    config.activateFetched();
                }
                else {
                    // A failed fetch is only logged; the active values stay as they were and
                    // nothing here retries.
                    Log.e(tag, "Fetch Config Task failed\n"+task.getException());
                }
            }
        });
    }

    /**
     * Reads any key; a key missing from both the fetched values and the XML defaults reads as
     * false.
     */
    public boolean getBooleanByKey(String key){
        return config.getBoolean(key);
    }

    /**
     * Exposes the underlying instance, so callers can read or change it outside the methods here.
     */
    public FirebaseRemoteConfig getFirebaseConfig() {
        return config;
    }

    public String getWelcomeCardId() {
        return config.getString("welcome_card_id");
    }

    public int getUpdateLimit() {
        return Long.valueOf(config.getLong("update_limit")).intValue();
    }

    public long getResetNotificationTime() {
        return config.getLong("reset_notification_time");
    }

    public int getPrefetchCount() {
        return Long.valueOf(config.getLong("prefetch_count")).intValue();
    }

    public int getThumbnailPrefetchCount() {
        return Long.valueOf(config.getLong("thumbnail_prefetch_count")).intValue();
    }

    public int getReplyPrefetchCount() {
        return Long.valueOf(config.getLong("reply_prefetch_count")).intValue();
    }

    public int getRecordPugmarkShowCount() {
        return Long.valueOf(config.getLong("record_pugmark_show_count")).intValue();
    }

    public int getCommentSizeLimit() {
        return Long.valueOf(config.getLong("comment_size_limit")).intValue();
    }

    public int getCompressionCrfValue() {
        return Long.valueOf(config.getLong("compression_crf_value")).intValue();
    }

    public long getFeedAutoRefreshTime() {
        return config.getLong("feed_auto_refresh_time");
    }

    public double getVideoWidthCropLimit() {
        return config.getDouble("video_width_crop_limit_1");
    }

    public double getVideoHeightCropLimit() {
        return config.getDouble("video_height_crop_limit_1");
    }

    public String getGuidelineCardId() {
        return config.getString("guideline_card_id");
    }

    public String getTncUrl() {
        return config.getString("tnc_url");
    }

    public String getPrivacyPolicyUrl() {
        return config.getString("privacy_policy_url");
    }

    public String getContentRegulationPolicyUrl() {
        return config.getString("content_regulation_policy_url");
    }

    public String getIntellectualPropertyPolicyUrl() {
        return config.getString("intellectual_property_policy_url");
    }

    public int getRegisterTaskInterval() {
        return Long.valueOf(config.getLong("register_task_interval")).intValue();
    }

    /**
     * Narrowed from double to float, which can lose precision.
     */
    public float getRecordingHwRatio() {
        return (float) config.getDouble("recording_hwratio");
    }

    public float getOriginalVideoVolume() {
        return (float) config.getDouble("original_video_volume");
    }

    public float getRecordedAudioVolume() {
        return (float) config.getDouble("recorded_audio_volume");
    }

    public boolean isDelayAnalyticsEnabled() {
        return config.getBoolean("delay_analytics_enable");
    }

    public boolean isBufferAnalyticsEnabled() {
        return config.getBoolean("buffer_analytics_enable");
    }

    public boolean shouldOpenPaymentLinkInBrowser() {
        return config.getBoolean("open_payment_link_in_browser");
    }

    /*
     * Names the callers use for the keys read above.
     */

    public boolean getBoolean(String key) {
        return getBooleanByKey(key);
    }

    /**
     * Same value as isMixPanelEnabled; only the capitalisation of the name differs.
     */
    public boolean isMixpanelEnabled() {
        return isMixPanelEnabled();
    }

    public long getFirebaseSessionSeconds() {
        return getSessionTimeoutFirebase();
    }

    public long getFlurrySessionSeconds() {
        return getSessionTimeoutFlurry();
    }

    public long getTrackerSessionTimeout() {
        return getSessionTimeoutGa();
    }

    public double getTrackerSampleRate() {
        return getGaSampleRate();
    }

    public int getPugmarkIntervalMinutes() {
        return getPugmarkShowInterval();
    }

    public int getPugmarkShownCount() {
        return getRecordPugmarkShowCount();
    }

    public boolean isBatchCardViewEnabled() {
        return isCardEventBatchEnabled();
    }

    public boolean isBufferingTimeLoggingEnabled() {
        return isBufferAnalyticsEnabled();
    }

    public boolean isInitialVideoDelayLoggingEnabled() {
        return isDelayAnalyticsEnabled();
    }

    public boolean isExtendSessionEnabled() {
        return shouldExtendSession();
    }

    public boolean isRecordOnlyUpTo4_3() {
        return config.getBoolean("record_only_upto_4_3");
    }
}
