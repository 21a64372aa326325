/*
 * Holds ad settings that Gson reads from JSON through the key names shown; there are no setters,
 * so the values only come from deserialization.
 */
package com.daltavex.hindapp.data.users;

import com.google.gson.annotations.SerializedName;

import java.util.Set;

public class AdConfig {
    @SerializedName(value = "ad_unit")
    private String adUnit;

    @SerializedName(value = "ad_type")
    private String adType;

    @SerializedName(value = "templates")
    private Set<String> templates;

    /**
     * Width and height are boxed Integers, so a missing key leaves them null rather than 0, and
     * callers must null-check them before unboxing.
     */
    @SerializedName(value = "ad_width")
    private Integer adWidth;

    @SerializedName(value = "ad_height")
    private Integer adHeight;

    public String getAdUnit() {
        return adUnit;
    }

    public String getAdType() {
        return adType;
    }

    public Set<String> getTemplates() {
        return templates;
    }

    public Integer getAdWidth() {
        return adWidth;
    }

    public Integer getAdHeight() {
        return adHeight;
    }
}
