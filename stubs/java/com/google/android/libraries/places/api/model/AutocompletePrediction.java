package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

/**
 * Stand-in for the Places SDK 2.x (com.google.android.libraries.places:places, not served in 2.x): one search suggestion. The part of the text that matched the query carries the style the
 * caller passes.
 */
public class AutocompletePrediction {
    private final String placeId;
    private final String primaryText;
    private final String secondaryText;
    private final int primaryMatchStart;
    private final int secondaryMatchStart;
    private final int matchLength;

    /**
     * A match start of -1 means the query did not match in that text.
     */
    public AutocompletePrediction(String placeId, String primaryText, int primaryMatchStart, String secondaryText, int secondaryMatchStart, int matchLength) {
        this.placeId = placeId;
        this.primaryText = primaryText;
        this.primaryMatchStart = primaryMatchStart;
        this.secondaryText = secondaryText;
        this.secondaryMatchStart = secondaryMatchStart;
        this.matchLength = matchLength;
    }

    public String getPlaceId() {
        return placeId;
    }

    public SpannableString getPrimaryText(CharacterStyle matchStyle) {
        return styled(primaryText, primaryMatchStart, matchStyle);
    }

    public SpannableString getSecondaryText(CharacterStyle matchStyle) {
        return styled(secondaryText, secondaryMatchStart, matchStyle);
    }

    private SpannableString styled(String text, int matchStart, CharacterStyle matchStyle) {
        SpannableString spannable = new SpannableString(text);
        if (matchStyle != null && matchStart >= 0) {
            spannable.setSpan(CharacterStyle.wrap(matchStyle), matchStart, matchStart + matchLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
