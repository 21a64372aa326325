/*
 * Pairs two CovidStats objects read from the state and all keys; either one is null when its key
 * is missing.
 */
package com.daltavex.hindapp.data.users;

import com.google.gson.annotations.SerializedName;

public class CovidSummary {

    @SerializedName(value = "state")
    CovidStats stateStats;

    @SerializedName(value = "all")
    CovidStats allStats;

    public CovidStats getStateStats() {
        return stateStats;
    }

    public CovidStats getAllStats() {
        return allStats;
    }
}
