/*
 * Maps the app configuration JSON onto one object through Gson: each field takes the value of the
 * snake_case key in its annotation, and each getter hands that value back unchanged. Nothing is
 * computed, defaulted or range-checked here. Every scalar is a boxed Boolean, Integer or String,
 * so a key that is missing from the payload or sent as null reads back as null. Callers must test
 * for null before unboxing.
 */
package com.daltavex.hindapp.models;

import com.daltavex.hindapp.data.users.AdConfig;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

public class ConfigModel {

    private static final String TAG = "ConfigModel";

    @SerializedName("enable_autoplay_timer")
    private Boolean enableAutoplayTimer;

    @SerializedName("enable_persistent_notification")
    private Boolean enablePersistentNotification;

    @SerializedName("is_premium_user")
    private Boolean isPremiumUser;

    @SerializedName("gcm_ttl_duration")
    private Integer gcmTtlDuration;

    @SerializedName("show_author_names")
    private Boolean showAuthorNames;

    @SerializedName("enable_ads")
    private Boolean enableAds;

    @SerializedName("enable_liked_list")
    private Boolean enableLikedList;

    @SerializedName("enable_discover_tab")
    private Boolean enableDiscoverTab;

    @SerializedName(value = "register_location_version")
    private Integer registerLocationVersion;

    @SerializedName(value = "device_hash")
    private Integer deviceHash;

    @SerializedName("faq_url")
    private String faqUrl;

    @SerializedName("enable_device_analytics")
    private Boolean enableDeviceAnalytics;

    /**
     * The JSON key force_login fills isForceLogin, which is read back through isForceLogin().
     */
    @SerializedName("force_login")
    private Boolean isForceLogin;

    /**
     * The minimum and maximum poll caption lengths arrive as two independent keys, and nothing
     * here checks them against each other, so a payload with min 50 and max 10 is kept exactly as
     * sent.
     */
    @SerializedName("max_poll_caption_limit")
    private Integer maxPollCaptionLimit;

    @SerializedName("min_poll_caption_limit")
    private Integer minPollCaptionLimit;

    /**
     * The key poll_notification_disabled fills pollingDisabled, so true here means the disabled
     * flag is set; read it through getPollingDisabled().
     */
    @SerializedName("poll_notification_disabled")
    private Boolean pollingDisabled;

    /**
     * The key enable_text_comments fills isCommentEnabled, exposed as isCommentEnabled().
     */
    @SerializedName("enable_text_comments")
    private Boolean isCommentEnabled;

    @SerializedName("force_location_permission")
    private Boolean forceLocationPermission;

    /**
     * The poll option caption bounds are kept apart from the max_poll_caption_limit and
     * min_poll_caption_limit values and are not checked against them.
     */
    @SerializedName("min_poll_option_caption_limit")
    private Integer minPollOptionCaptionLimit;

    @SerializedName("max_poll_option_caption_limit")
    private Integer maxPollOptionCaptionLimit;

    @SerializedName("create_poll_enabled")
    private Boolean createPollEnabled;

    @SerializedName("enable_hw_acc_hack")
    private Boolean enableHwAccHack;

    @SerializedName("share_message")
    private String shareMessage;

    @SerializedName("enable_pip_mode")
    private Boolean enablePipMode;

    @SerializedName("enable_mobile_side_compression")
    private Boolean enableMobileSideCompression;

    /**
     * Resolution and CRF arrive as Integers, while the bitrate and buffer values below are
     * Strings. Gson also accepts a JSON number for a String field and keeps its text, so both 800
     * and "800" read back as "800".
     */
    @SerializedName("compression_max_resolution")
    private Integer compressionMaxResolution;

    @SerializedName("compression_crf")
    private Integer compressionCrf;

    /**
     * These four compression values are held as raw text, with no parsing or unit check in this
     * class.
     */
    @SerializedName("compression_min_bitrate")
    private String compressionMinBitrate;

    @SerializedName("compression_bitrate")
    private String compressionBitrate;

    @SerializedName("compression_max_bitrate")
    private String compressionMaxBitrate;

    @SerializedName("compression_buffer_size")
    private String compressionBufferSize;

    @SerializedName("enable_new_design")
    private Boolean enableNewDesign;

    @SerializedName("enable_plus_tab")
    private Boolean enablePlusTab;

    @SerializedName("location_selector_service")
    private Integer locationSelectorService;

    /**
     * Starts as an empty list, so a payload without image_host_names still gives an empty list
     * rather than null. An explicit JSON null replaces it with null. The getter returns this same
     * list object, so a caller that changes it changes the config.
     */
    @SerializedName("image_host_names")
    private List<String> imageHostNames = new ArrayList<>();

    /**
     * The _km suffix on both keys gives the unit, so a value of 25 means 25 kilometres; both are
     * whole numbers.
     */
    @SerializedName("location_restriction_distance_km")
    private Integer locationRestrictionDistanceKm;

    @SerializedName("location_bias_distance_km")
    private Integer locationBiasDistanceKm;

    @SerializedName("max_caption_limit")
    private Integer maxCaptionLimit;

    @SerializedName("min_caption_limit")
    private Integer minCaptionLimit;

    /**
     * The key enable_external_links is stored under configEnableExternalLinks.
     */
    @SerializedName("enable_external_links")
    private Boolean configEnableExternalLinks;

    @SerializedName("chat_enabled")
    private Boolean chatEnabled;

    @SerializedName("chat_tag")
    private String chatTag;

    /**
     * The keys carry the unit of seconds but the field and getter names drop it, so
     * getMinRecordingTime() and getMaxRecordingTime() return seconds, for example 30 for half a
     * minute.
     */
    @SerializedName("min_recording_time_seconds")
    private Integer minRecordingTime;

    @SerializedName("max_recording_time_seconds")
    private Integer maxRecordingTime;

    @SerializedName("auto_fit_title")
    private Boolean autoFitTitle;

    @SerializedName("profile_pop_url")
    private String profilePopUrl;

    @SerializedName("profile_pop_time")
    private Integer profilePopTime;

    /**
     * Only the key web_notification_url_v3 fills webNotificationUrl; a payload using the same name
     * without that suffix leaves it null.
     */
    @SerializedName("web_notification_url_v3")
    private String webNotificationUrl;

    @SerializedName("app_open_pop_url")
    private String appOpenPopUrl;

    @SerializedName("allow_multiple_login")
    private Boolean allowMultipleLogin;

    /**
     * The interval key is in days (ratings_pop_up_interval_days), although the field and getter
     * names drop the unit.
     */
    @SerializedName("ratings_pop_up_count")
    private Integer ratingsPopUpCount;

    @SerializedName("ratings_pop_up_interval_days")
    private Integer ratingsPopUpInterval;

    @SerializedName("ask_breaking_news")
    private Boolean askBreakingNews;

    /**
     * askPostType is read only from ask_post_type_v2; a plain ask_post_type key is ignored.
     */
    @SerializedName("ask_post_type_v2")
    private Boolean askPostType;

    /**
     * A nested JSON object parsed into AdConfig, which stays null when the key is absent.
     */
    @SerializedName("bottom_bar_dfp")
    private AdConfig bottomBarDfp;

    @SerializedName("show_confirm_post_alert")
    private Boolean showConfirmPostAlert;

    @SerializedName("gallery_upload_enabled")
    private Boolean galleryUploadEnabled;

    @SerializedName("document_upload_enabled")
    private Boolean documentUploadEnabled;

    /**
     * The gallery_selection_days key gives a whole number of days.
     */
    @SerializedName("gallery_selection_days")
    private Integer gallerySelectionDays;


    public Boolean getAllowMultipleLogin() {
        return allowMultipleLogin;
    }

    public String getAppOpenPopUrl() {
        return appOpenPopUrl;
    }

    public AdConfig getBottomBarDfp() {
        return bottomBarDfp;
    }

    public String getChatTag() {
        return chatTag;
    }

    public String getCompressionBitrate() {
        return compressionBitrate;
    }

    public String getCompressionBufferSize() {
        return compressionBufferSize;
    }

    public Integer getCompressionCrf() {
        return compressionCrf;
    }

    public String getCompressionMaxBitrate() {
        return compressionMaxBitrate;
    }

    public Integer getCompressionMaxResolution() {
        return compressionMaxResolution;
    }

    public String getCompressionMinBitrate() {
        return compressionMinBitrate;
    }

    public Boolean getConfigEnableExternalLinks() {
        return configEnableExternalLinks;
    }

    public Boolean getCreatePollEnabled() {
        return createPollEnabled;
    }

    public Integer getDeviceHash() {
        return deviceHash;
    }

    public Boolean getEnableAutoplayTimer() {
        return enableAutoplayTimer;
    }

    public Boolean getEnableDeviceAnalytics() {
        return enableDeviceAnalytics;
    }

    public Boolean getEnableDiscoverTab() {
        return enableDiscoverTab;
    }

    public Boolean getEnableHwAccHack() {
        return enableHwAccHack;
    }

    public Boolean getEnableLikedList() {
        return enableLikedList;
    }

    public Boolean getEnableMobileSideCompression() {
        return enableMobileSideCompression;
    }

    public Boolean getEnablePipMode() {
        return enablePipMode;
    }

    public Boolean getEnablePlusTab() {
        return enablePlusTab;
    }

    public String getFaqUrl() {
        return faqUrl;
    }

    public Boolean getForceLocationPermission() {
        return forceLocationPermission;
    }

    public Integer getGallerySelectionDays() {
        return gallerySelectionDays;
    }

    public Integer getGcmTtlDuration() {
        return gcmTtlDuration;
    }

    public List<String> getImageHostNames() {
        return imageHostNames;
    }

    public Integer getLocationBiasDistanceKm() {
        return locationBiasDistanceKm;
    }

    public Integer getLocationRestrictionDistanceKm() {
        return locationRestrictionDistanceKm;
    }

    public Integer getLocationSelectorService() {
        return locationSelectorService;
    }

    public Integer getMaxCaptionLimit() {
        return maxCaptionLimit;
    }

    public Integer getMaxPollCaptionLimit() {
        return maxPollCaptionLimit;
    }

    public Integer getMaxPollOptionCaptionLimit() {
        return maxPollOptionCaptionLimit;
    }

    public Integer getMaxRecordingTime() {
        return maxRecordingTime;
    }

    public Integer getMinCaptionLimit() {
        return minCaptionLimit;
    }

    public Integer getMinPollCaptionLimit() {
        return minPollCaptionLimit;
    }

    public Integer getMinPollOptionCaptionLimit() {
        return minPollOptionCaptionLimit;
    }

    public Integer getMinRecordingTime() {
        return minRecordingTime;
    }

    public Boolean getPollingDisabled() {
        return pollingDisabled;
    }

    public Integer getProfilePopTime() {
        return profilePopTime;
    }

    public String getProfilePopUrl() {
        return profilePopUrl;
    }

    public Integer getRatingsPopUpCount() {
        return ratingsPopUpCount;
    }

    public Integer getRatingsPopUpInterval() {
        return ratingsPopUpInterval;
    }

    public Integer getRegisterLocationVersion() {
        return registerLocationVersion;
    }

    public String getShareMessage() {
        return shareMessage;
    }

    public Boolean getShowAuthorNames() {
        return showAuthorNames;
    }

    public Boolean getShowConfirmPostAlert() {
        return showConfirmPostAlert;
    }

    public String getWebNotificationUrl() {
        return webNotificationUrl;
    }

    /**
     * These is… and should… getters return the boxed value as parsed. Writing if
     * (config.isAdsEnabled()) unboxes it and throws NullPointerException when the key was absent,
     * whereas Boolean.TRUE.equals(config.isAdsEnabled()) treats absent as false.
     */
    public Boolean isAdsEnabled() {
        return enableAds;
    }

    public Boolean isChatEnabled() {
        return chatEnabled;
    }

    public Boolean isCommentEnabled() {
        return isCommentEnabled;
    }

    public Boolean isDocumentUploadEnabled() {
        return documentUploadEnabled;
    }

    /**
     * Returns the value parsed from the force_login key.
     */
    public Boolean isForceLogin() {
        return isForceLogin;
    }

    public Boolean isGalleryUploadEnabled() {
        return galleryUploadEnabled;
    }

    public Boolean isNewDesignEnabled() {
        return enableNewDesign;
    }

    public Boolean isPersistentNotificationEnabled() {
        return enablePersistentNotification;
    }

    public Boolean isPremiumUser() {
        return isPremiumUser;
    }

    public Boolean shouldAskBreakingNews() {
        return askBreakingNews;
    }

    public Boolean shouldAskPostType() {
        return askPostType;
    }

    public Boolean shouldAutoFitTitle() {
        return autoFitTitle;
    }
}
