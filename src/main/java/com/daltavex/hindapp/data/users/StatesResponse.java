/*
 * Wraps the list of LocationItem states read from the states key.
 */
package com.daltavex.hindapp.data.users;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StatesResponse {
    @SerializedName(value = "states")
    List<LocationItem> states;

    public List<LocationItem> getStates() {
        return states;
    }
}
