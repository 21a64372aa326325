/*
 * One entry in a ranked list: either a GenericCard with its section index and rank, or an empty
 * placeholder that carries a message instead of a card.
 */
package com.daltavex.hindapp.models;

public class RankedCard {

    int sectionIndex;
    boolean isEmptyCard;
    String emptyMessage;
    int rank;
    GenericCard card;


    /**
     * The card form leaves isEmptyCard false and emptyMessage null.
     */
    public RankedCard(GenericCard card, int sectionIndex, int rank) {
        this.card = card;
        this.sectionIndex = sectionIndex;
        this.rank = rank;
    }

    /**
     * The placeholder form leaves card null, so getText would throw NullPointerException here;
     * check isEmptyCard first.
     */
    public RankedCard(int sectionIndex, boolean isEmptyCard, String emptyMessage, int rank) {
        this.sectionIndex = sectionIndex;
        this.isEmptyCard = isEmptyCard;
        this.emptyMessage = emptyMessage;
        this.rank = rank;
    }

    public GenericCard getCard() {
        return card;
    }

    public String getEmptyMessage() {
        return emptyMessage;
    }

    public int getRank() {
        return rank;
    }

    public int getSectionIndex() {
        return sectionIndex;
    }

    public String getText() {
        return card.getTitle();
    }

    public boolean isEmptyCard() {
        return isEmptyCard;
    }

    /**
     * Rank is the only field that can change after construction.
     */
    public void setRank(int rank) {
        this.rank = rank;
    }


}
