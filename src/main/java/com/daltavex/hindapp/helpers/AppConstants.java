/*
 * Gathers app-wide values and enums: a storage folder under external storage, a media-control key,
 * a retry count, four host names, and enums naming action sources, trending kinds, KYC documents,
 * card and push kinds, screen tabs, answers, map providers and navigation direction. None of it
 * has behaviour; other code reads the fields directly.
 */
package com.daltavex.hindapp.helpers;

import android.os.Environment;

import java.io.File;

public class AppConstants {

    /**
     * Computed once when the class loads, so it reflects the external storage root at that moment,
     * followed by the separator and Hind.
     */
    public static final String hindStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Hind";

    public static String mediaControlKey = "media_control";
    public enum ActionSource {
        HOME_SWIPE,
        COMMENT,
        FOLLOW,
        PLUS_BUTTON,
        RIGHT_CLICK,
        SETTINGS
    }

    public static final String placeholder = null;
    /**
     * Not final, so any code can change the limit at run time for every later reader.
     */
    public static int retryLimit = 5;
    public enum TrendingType {
        TRENDING_TAG,
        TRENDING_USER,
        TRENDING_VIDEOS,
        POPULAR_TAGS,
        POPULAR_USERS
    }

    public enum KycDocType {
        PRESS_ID,
        PAN_ID,
        BANK_ACC_DETAILS,
        BANK_ID
    }

    public enum CardType {
        VIDEO_CARD,
        UGC_VIDEO,
        USER_STAR_VIEW,
        STAR_CRITERIA_VIEW,
        INFLUENCER_VIEW,
        CUSTOM_CARD,
        POLL_CARD,
        MULTI_INFLUENCER_VIEW
    }

    public enum PushType {
        POLL,
        GCM,
        POLL_STICKY,
        GCM_STICKY
    }

    public enum ScreenTab {
        REPLIES,
        FEED_TAB,
        SAVED_CONTENT_TAB,
        USER_POSTS_TAB,
        USER_MENTIONS_TAB,
        USER_REPLIES_TAB,
        HASH_TAG_TAB,
        TRENDING_VIDEOS,
        TRENDING_HASH_TAG_FEED,
        TRENDING_USER_FEED,
        PAYMENT_FEED
    }


    public enum AnswerType {
        Y,
        N,
        AI
    }

    public enum MapProvider {
        MMI,
        Google
    }

    public static final String[] trustedHosts = {
            "assets.mediahost.example",
            "assets.newsfeed.example",
            "static.newsfeed.example",
            "static.mediahost.example"
    };

    public enum NavDirection {
        BACK,
        FORWARD
    }

}
