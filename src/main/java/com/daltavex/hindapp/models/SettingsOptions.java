/*
 * Declares the settings screen's rows as shared constants, each built from Android string and
 * drawable resource ids plus an input kind. Rows with icons use PrimaryOption; plain rows use
 * TertiaryOption with 0 for both icons. Each constant is a single instance, so a row can be
 * matched by reference.
 */
package com.daltavex.hindapp.models;

import com.daltavex.hindapp.R;

public class SettingsOptions {

    /**
     * Uses the six-argument PrimaryOption form with a trailing true, as AUTOPLAY does; the other
     * primary rows use the five-argument form.
     */
    public static final AppOption LANGUAGE = new PrimaryOption(R.string.settings_language_label, R.string.empty, R.drawable.ic_language, R.drawable.ic_language_dark, AppOption.OptionInputType.LIST, true);
    /**
     * AUTO_START and BATTERY_OPTIMIZATION reuse the notification icons; with DARK_MODE, they are
     * the only rows that pass their own sub-label id instead of R.string.empty.
     */
    public static final AppOption AUTO_START = new PrimaryOption(R.string.settings_miui_auto_start_label, R.string.settings_miui_auto_start_message, R.drawable.ic_notifications, R.drawable.ic_notifications_dark, AppOption.OptionInputType.NONE);
    public static final AppOption BATTERY_OPTIMIZATION = new PrimaryOption(R.string.settings_oneplus_battery_optimization_label, R.string.settings_oneplus_battery_optimization_message, R.drawable.ic_notifications, R.drawable.ic_notifications_dark, AppOption.OptionInputType.NONE);

    public static final AppOption AUTOPLAY = new PrimaryOption(R.string.settings_autoplay_label, R.string.empty, R.drawable.ic_autoplay, R.drawable.ic_autoplay_dark, AppOption.OptionInputType.LIST, true);
    /**
     * LOCATION is the only TertiaryOption row with LIST input; every other tertiary row takes
     * NONE.
     */
    public static final AppOption LOCATION = new TertiaryOption(R.string.settings_location_label, R.string.empty, 0, 0, AppOption.OptionInputType.LIST);
    /**
     * NOTIFICATIONS, HD_IMAGE and DARK_MODE are the only SWITCH rows.
     */
    public static final AppOption NOTIFICATIONS = new PrimaryOption(R.string.settings_notifications_label, R.string.empty, R.drawable.ic_notifications, R.drawable.ic_notifications_dark, AppOption.OptionInputType.SWITCH);
    public static final AppOption HD_IMAGE = new PrimaryOption(R.string.settings_hd_images_label, R.string.empty, R.drawable.ic_hd_image, R.drawable.ic_hd_image_dark, AppOption.OptionInputType.SWITCH);
    public static final AppOption DARK_MODE = new PrimaryOption(R.string.settings_night_mode_label, R.string.settings_night_mode_sub_option_label, R.drawable.ic_dark_mode, R.drawable.ic_dark_mode_dark, AppOption.OptionInputType.SWITCH);

    /**
     * These rows pass 0 for both icons, R.string.empty as the sub-label and NONE as the input
     * kind.
     */
    public static final AppOption SHARE_APP = new TertiaryOption(R.string.settings_share_app_label, R.string.empty, 0, 0, AppOption.OptionInputType.NONE);
    public static final AppOption RATE_APP = new TertiaryOption(R.string.settings_rate_app_label, R.string.empty, 0, 0, AppOption.OptionInputType.NONE);
    public static final AppOption FAQ = new TertiaryOption(R.string.settings_faq_label, R.string.empty, 0, 0, AppOption.OptionInputType.NONE);
    public static final AppOption T_AND_C = new TertiaryOption(R.string.settings_terms_label, R.string.empty, 0, 0, AppOption.OptionInputType.NONE);
    public static final AppOption PRIVACY_POLICY = new TertiaryOption(R.string.settings_privacy_label, R.string.empty, 0, 0, AppOption.OptionInputType.NONE);
    public static final AppOption CONTENT_REGULATION_POLICY = new TertiaryOption(R.string.settings_content_regulation_policy_label, R.string.empty, 0, 0, AppOption.OptionInputType.NONE);
    public static final AppOption INTELLECTUAL_PROPERTY_POLICY = new TertiaryOption(R.string.settings_intellectual_property_policy_label, R.string.empty, 0, 0, AppOption.OptionInputType.NONE);

    /**
     * LOGOUT, FEEDBACK and SUPPORT take their labels from general string ids rather than the
     * settings_ ones.
     */
    public static final AppOption LOGOUT = new TertiaryOption(R.string.logout, R.string.empty, 0, 0, AppOption.OptionInputType.NONE);
    public static final AppOption FEEDBACK = new TertiaryOption(R.string.feedback, R.string.empty, 0, 0, AppOption.OptionInputType.NONE);
    public static final AppOption SUPPORT = new TertiaryOption(R.string.support, R.string.empty, 0, 0, AppOption.OptionInputType.NONE);

}
