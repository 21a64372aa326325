/*
 * Holds one top-bar call-to-action as a Realm object whose fields Gson fills from the JSON keys
 * named on each field. Besides the no-arg constructor, a copy constructor duplicates another
 * instance field by field, and the class offers getters only, with no setters.
 */
package com.daltavex.hindapp.models;

import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;

public class TopBarCta extends RealmObject {

    @SerializedName("type")
    String type;
    @SerializedName("title")
    String title;
    @SerializedName("link")
    String link;
    /**
     * Boxed Boolean, so a key missing from the JSON leaves null rather than false; callers
     * unboxing isOpenOutside or isPreferChrome must handle null.
     */
    @SerializedName("open_outside")
    Boolean openOutside;
    @SerializedName("prefer_chrome")
    Boolean preferChrome;
    @SerializedName("user_id")
    String userId;
    @SerializedName("share_text")
    String shareText;
    @SerializedName("background_color")
    String backgroundColor;
    @SerializedName("text_color")
    String textColor;
    @SerializedName("phone_number")
    String phoneNumber;

    public TopBarCta() {

    }

    /**
     * A null source returns early and leaves every field null; otherwise each field is copied
     * through the source's getters.
     */
    public TopBarCta(TopBarCta cta) {
        if (cta == null) {
            return;
        }

        this.type = cta.getType();
        this.title = cta.getTitle();
        this.link = cta.getLink();
        this.openOutside = cta.isOpenOutside();
        this.preferChrome = cta.isPreferChrome();
        this.userId = cta.getUserId();
        this.shareText = cta.getShareText();
        this.backgroundColor = cta.getBackgroundColor();
        this.textColor = cta.getTextColor();
        this.phoneNumber = cta.getPhoneNumber();
    }

    public String getUserId() {
        return userId;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public Boolean isOpenOutside() {
        return openOutside;
    }

    public Boolean isPreferChrome() {
        return preferChrome;
    }

    public String getType() {
        return type;
    }

    public String getShareText() {
        return shareText;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
