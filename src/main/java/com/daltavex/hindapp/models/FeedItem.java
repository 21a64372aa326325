/*
 * Wraps one feed card with its list position, per-user flags (own post, editable, feedback sent)
 * and a location name, all set once in the constructor. Its card checks guard against a null
 * model, so callers can query them without a null check of their own.
 */
package com.daltavex.hindapp.models;

import com.daltavex.hindapp.helpers.AppConstants;

public class FeedItem {

    CardData model;
    int position;
    private boolean isEditable;
    private String locationName;
    private boolean isUserPost;
    private boolean feedbackSent;

    public FeedItem(boolean isUserPost, CardData model, int position, boolean feedbackSent, boolean isEditable, String locationName) {
        this.isUserPost = isUserPost;
        this.model = model;
        this.position = position;
        this.feedbackSent = feedbackSent;
        this.isEditable = isEditable;
        this.locationName = locationName;
    }

    public int getPosition() {
        return position;
    }

    public boolean isFeedbackSent() {
        return feedbackSent;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public String getLocationName() {
        return locationName;
    }

    public boolean isUserPost() {
        return isUserPost;
    }

    public CardData getModel() {
        return model;
    }

    /**
     * Returns null rather than failing when no model is set.
     */
    public String getCardId() {
        return model == null ? null : model.getCardId();
    }

    /**
     * True only when the model and its card both exist and the card type equals POLL_CARD's string
     * form, ignoring case; a null model or card gives false.
     */
    public boolean isPollCard(){
        return model != null && model.getCard() != null && model.getCard().getType()
                .equalsIgnoreCase(AppConstants.CardType.POLL_CARD.toString());
    }

    public boolean isReplyCard(){
        return model != null && model.isReply();
    }
}
