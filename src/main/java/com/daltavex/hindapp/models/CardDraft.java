/*
 * Holds a card being composed, with its type, caption and poll options, which Gson reads and
 * writes under the snake_case keys below. The empty constructor leaves every field null for Gson
 * to fill, and the setters replace fields one at a time.
 */
package com.daltavex.hindapp.models;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class CardDraft {

    @SerializedName(value = "card_type")
    String cardType;
    @SerializedName(value = "caption")
    String caption;
    @SerializedName(value = "poll_options")
    List<PollAnswer> pollOptions;

    public CardDraft(){
    }

    /**
     * The poll option list is stored as the same object the caller passed, so later changes to
     * that list show up in the draft.
     */
    public CardDraft(String cardType, String caption, List<PollAnswer> pollOptions){
        this.cardType = cardType;
        this.caption = caption;
        this.pollOptions = pollOptions;
    }

    public String getCaption() {
        return caption;
    }

    public String getCardType() {
        return cardType;
    }

    public List<PollAnswer> getPollOptions() {
        return pollOptions;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setPollOptions(List<PollAnswer> pollOptions) {
        this.pollOptions = pollOptions;
    }
}
