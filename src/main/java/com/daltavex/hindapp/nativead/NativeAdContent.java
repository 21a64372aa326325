/*
 * Wraps one NativeCustomTemplateAd together with display settings passed in at construction, and
 * exposes the ad's text assets as Strings. Each text getter looks up a fixed asset name on the ad
 * and converts the result with StringUtils.toStringOrNull. Only visible can change after
 * construction, through setVisible.
 */
package com.daltavex.hindapp.nativead;

import com.daltavex.hindapp.helpers.StringUtils;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

public class NativeAdContent {
    private NativeCustomTemplateAd nativeAd;
    private long startTime;
    private long endTime;
    private String adType;
    private boolean visible;
    private int position;

    public NativeAdContent(String adType, long startTime, long endTime, boolean visible, int position, NativeCustomTemplateAd nativeAd) {
        this.adType = adType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.visible = visible;
        this.position = position;
        this.nativeAd = nativeAd;
    }

    public NativeCustomTemplateAd getNativeAd() {
        return nativeAd;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() {
        return this.visible;
    }

    /**
     * Like the other text getters, this reads nativeAd without a null check, so the wrapper needs
     * a non-null ad.
     */
    public String getImage() {
        return StringUtils.toStringOrNull(nativeAd.getText("Image"));
    }

    public String getHeadline() {
        return StringUtils.toStringOrNull(nativeAd.getText("Headline"));
    }

    public String getBody() {
        return StringUtils.toStringOrNull(nativeAd.getText("Body"));
    }

    public String getCta() {
        return StringUtils.toStringOrNull(nativeAd.getText("Cta"));
    }

    /**
     * Only the text "1" gives true. For example, "0" or "2" give false, and a missing, null or
     * non-numeric asset makes parsing throw, which is caught and also gives false.
     */
    public boolean getShowExactText() {
        try {
            int showExactText = Integer.parseInt(StringUtils.toStringOrNull(nativeAd.getText("ShowExactText")));
            return showExactText == 1;
        } catch (Exception e) {

        }
        return false;
    }

    public String getCampaign() {
        return StringUtils.toStringOrNull(nativeAd.getText("Campaign"));
    }

    public String getDisplayType() {
        return StringUtils.toStringOrNull(nativeAd.getText("DisplayType"));
    }

    public String getDisplayPosition() {
        return StringUtils.toStringOrNull(nativeAd.getText("DisplayPosition"));
    }

    public String getTextColor() {
        return StringUtils.toStringOrNull(nativeAd.getText("TextColor"));
    }
}
