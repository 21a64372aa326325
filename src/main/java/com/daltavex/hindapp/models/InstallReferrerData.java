/*
 * Parses an install referrer query string into named campaign fields. The public constructor first
 * turns the string into a key/value map through getReferrerParams, then the private constructor
 * copies the known keys out with getString and getInteger, leaving each missing field null. For
 * example "utm_source=ads&card_id=42&dd=7" gives source "ads", cardId "42" and dd 7, with every
 * other field null.
 */
package com.daltavex.hindapp.models;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class InstallReferrerData {

    private static final String TAG = "InstallReferrerData";

    private static final String KEY_CARD_ID = "card_id";
    private static final String KEY_AUDIENCE_GROUP = "audience_group";
    private static final String KEY_DD = "dd";
    private static final String KEY_CAMPAIGN = "utm_campaign";
    private static final String KEY_SOURCE = "utm_source";
    private static final String KEY_FEED_ID = "feed_id";
    private static final String KEY_TENANT = "tenant";

    public String cardId;
    public String audienceGroup;
    /**
     * Stays null when the dd parameter is missing or is not a whole number.
     */
    public Integer dd;
    public String campaign;
    public String source;
    public String feedId;
    public String tenant;


    public InstallReferrerData(String referrerString) {
        this(getReferrerParams(referrerString));
    }

    private InstallReferrerData(Map<String, String> params) {

        cardId = getString(params, KEY_CARD_ID);
        campaign = getString(params, KEY_CAMPAIGN);
        source = getString(params, KEY_SOURCE);
        audienceGroup = getString(params, KEY_AUDIENCE_GROUP);
        dd = getInteger(params, KEY_DD);
        feedId = getString(params, KEY_FEED_ID);
        tenant = getString(params, KEY_TENANT);
    }

    /**
     * A value that Integer.parseInt rejects, such as "x" or "", is swallowed and gives null, the
     * same result as a missing key.
     */
    private static Integer getInteger(Map<String, String> params, String key) {
        Integer value = null;
        try {
            if(params.containsKey(key)) {
                value = Integer.parseInt(params.get(key));
            }
        } catch (Exception e) {
            //do nothing
        }
        return value;
    }

    private static Map<String, String> getReferrerParams(String referrerString) {
        Map<String, String> params = new HashMap<>();
        try {
            // The whole string is decoded before it is split, and each key and value is decoded
            // again below. On any exception the pairs gathered so far are kept, so a bad string
            // gives a partial or empty map and the constructor still completes.
            String decodedString = URLDecoder.decode(referrerString, "UTF-8");
            String[] fullParams = decodedString.split("&");
            for (String param : fullParams) {
                // The limit of 2 keeps any later '=' inside the value. A piece with no '=' is
                // skipped, and a repeated key keeps its last value.
                String[] keyValue = param.split("=", 2);
                if(keyValue != null && keyValue.length > 1) {
                    params.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "caught exception in getReferrerParams", e);
            Crashlytics.logException(e);
        }
        return params;
    }

    private static String getString(Map<String, String> params, String key) {
        String value = null;
        try {
            if (params.containsKey(key)) {
                value = params.get(key);
            }
        } catch (Exception e) {
            //do nothing
        }
        return value;
    }


}
