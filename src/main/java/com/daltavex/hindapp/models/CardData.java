/*
 * Wraps a GenericCard together with a Bundle parsed from its data string. Card fields are exposed
 * directly, while author, thumbnail and verification details come from the nested "data" bundle.
 * The constructor and setCard keep card, cardId and bundle in step, though setCardId can later
 * change the id alone. Reply status comes from an explicit flag or the card type, and it decides
 * which id getParentId returns.
 */
package com.daltavex.hindapp.models;

import android.os.Bundle;
import android.text.TextUtils;

import com.daltavex.hindapp.helpers.AppUtils;

import java.util.ArrayList;

public class CardData {
    GenericCard card;
    Bundle bundle;
    String cardId;
    /**
     * Set only through setReply and ORed with the card-type check in isReply.
     */
    private boolean isReply;

    public CardData(GenericCard card) {
        this.card = card;
        // A null card leaves bundle and cardId null; the card-backed getters and the bundle
        // getters other than isUserVerified then have nothing to read.
        if (card != null) {
            this.cardId = card.getId();
            this.bundle = AppUtils.parseBundle(card.getDataStr());
        } else {
            this.bundle = null;
            this.cardId = null;
        }
    }

    /**
     * Reads the nested "data" bundle without a null check, as do the thumbnail, author image and
     * user-info getters, so the parsed bundle needs a "data" entry.
     */
    public String getAuthorId() {
        return bundle.getBundle("data").getString("uploaded_by_id", null);
    }

    public String getAuthorImageUrl() {
        return bundle.getBundle("data").getString("uploaded_by_photo");
    }

    public String getAuthorName() {
        // Falls back in two steps: uploaded_by_name, else vendor, else the literal "hind_user";
        // Bundle.getString with a default also uses the default when the key maps to null.
        return bundle.getBundle("data").getString("uploaded_by_name", bundle.getBundle("data").getString("vendor", "hind_user"));
    }

    public Bundle getBundle() {
        return bundle;
    }

    public String getByLine() {
        return card.getByLine();
    }

    public GenericCard getCard() {
        return card;
    }

    public String getCardId() {
        return cardId;
    }

    public int getCommentCount() {
        return card.getCommentCount();
    }

    public String getFeedId() {
        return card.getFeedId();
    }

    public int getLikeCount() {
        return card.getLikeCount();
    }

    public String getLocationName() {
        return card.getLocationName();
    }

    /**
     * A reply reports its card's parent id, while any other card reports its own id, so top-level
     * cards act as their own parent.
     */
    public String getParentId() {
        if(isReply()) {
            return card.getParentId();
        }
        return card.getId();
    }

    public Bundle getPopularHashTagBundle() {
        return bundle.getBundle("popular_hashtag");
    }

    public int getShareCount() {
        return card.getShareCount();
    }

    public String getShareUrl() {
        return card.getShareText();
    }

    public String getState() {
        return card.getState();
    }

    public String getStateText() {
        return card.getStateText();
    }

    public ArrayList<String> getTagsList() {
        return bundle.getStringArrayList("tags");
    }

    public String getThumbUrl() {
        return bundle.getBundle("data").getString("thumbnail_url");
    }

    public String getTitle() {
        return card.getTitle();
    }

    public String getUserInfoString() {
        return bundle.getBundle("data").getString("user_info");
    }

    public int getVersion() {
        return card.getVersion();
    }

    public String getVideoUrl() {
        return card.getVideoUrl();
    }

    public int getViewCount() {
        return card.getViewCount();
    }

    /**
     * Requires both the key and a non-null value, so a key present with a null value counts as no
     * popular hashtag.
     */
    public boolean hasPopularHashTag() {
        return bundle.containsKey("popular_hashtag") && bundle.get("popular_hashtag") != null;
    }

    public boolean isDisableShare() {
        return card.isDisableShare();
    }

    public boolean isDoVideoCache() {
        return card.isDoPrefetch();
    }

    public boolean isEditable() {
        return card.isEditable();
    }

    public boolean isLike() {
        return card.isLike();
    }

    /**
     * True if setReply(true) was called or the card type is "UGC_REPLY" in any letter case; a null
     * card with the flag unset gives false.
     */
    public boolean isReply() {
        return isReply || ((card != null) && "UGC_REPLY".equalsIgnoreCase(card.getType()));
    }

    public boolean isUserFollowing() {
        return card.isFollowing();
    }

    public boolean isUserPost() {
        return card.isUserPost();
    }

    public boolean isUserVerified() {
       // The only bundle reader guarded against a null bundle or a missing "data" entry; either
       // case, or an absent key, returns false.
       return bundle != null && bundle.getBundle("data") != null && bundle.getBundle("data").getBoolean("is_user_verified", false);
    }

    /**
     * Unlike the constructor, expects a non-null card, and it replaces any id set via setCardId;
     * the reply flag is left as it was.
     */
    public void setCard(GenericCard card) {
        this.card = card;
        this.cardId = card.getId();
        this.bundle = AppUtils.parseBundle(card.getDataStr());
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setReply(boolean reply) {
        isReply = reply;
    }

    public boolean shouldShowNewVerifiedView() {
        // Checks for a "data" bundle but not for a null outer bundle; true only when user_info is
        // non-null and non-empty.
        return bundle.getBundle("data") != null && !TextUtils.isEmpty(bundle.getBundle("data").getString("user_info"));
    }
}
