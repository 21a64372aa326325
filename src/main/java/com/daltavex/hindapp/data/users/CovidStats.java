/*
 * Case, recovery and death counts for one named area, with static helpers that convert to and from
 * a JSON string and return null instead of throwing.
 */
package com.daltavex.hindapp.data.users;

import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class CovidStats {

    @SerializedName(value = "name")
    String name;

    @SerializedName(value = "cases")
    int cases;

    @SerializedName(value = "recovered")
    int recovered;

    @SerializedName(value = "deaths")
    int deaths;

    public static CovidStats fromJson(String stats) {
        try {
            // TextUtils.isEmpty is true for both null and "", so either returns null without
            // parsing; otherwise {"cases":5} gives cases 5 with the other counts 0 and name null.
            if(TextUtils.isEmpty(stats)) {
                return null;
            }

            return new Gson().fromJson(stats, CovidStats.class);
        } catch (Exception | IncompatibleClassChangeError ex) {
            Crashlytics.logException(ex);
            return null;
        }
    }

    public static String toJson(CovidStats stats) {
        if(stats == null) {
            return null;
        }

        try {
            return new Gson().toJson(stats);
        } catch (Exception | IncompatibleClassChangeError ex) {
            Crashlytics.logException(ex);
            return null;
        }
    }

    public String getName() {
        return name;
    }

    public int getCases() {
        return cases;
    }

    public int getRecovered() {
        return recovered;
    }

    public int getDeaths() {
        return deaths;
    }
}
