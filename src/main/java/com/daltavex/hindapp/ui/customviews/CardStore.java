/*
 * Holds five SortableList containers for the card feed: cards keyed by tag, cards grouped under
 * user sections, cards with untyped extras, section headers and tag search results. Callers fetch
 * a list through its getter and fill it directly. clearAll empties all five lists, but sortAll
 * re-sorts only the three GenericCard lists and leaves headers and search results untouched.
 */
package com.daltavex.hindapp.ui.customviews;

import com.daltavex.hindapp.data.users.UserItem;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.models.SortableList;
import com.daltavex.hindapp.models.TagModel;

public class CardStore {

    /**
     * The fields are package-private, so classes in this package can reach the lists without the
     * getters.
     */
    SortableList<GenericCard, TagModel> cards;
    SortableList<GenericCard, UserItem> cardSections;
    SortableList<GenericCard, Object> cardExtras;
    SortableList<UserItem, UserItem> sectionHeaders;
    SortableList<TagModel, TagModel> searchResults;

    public CardStore() {

        this.cards = new SortableList<>();
        this.cardSections = new SortableList<>();
        this.cardExtras = new SortableList<>();

        this.sectionHeaders = new SortableList<>();
        this.searchResults = new SortableList<>();
    }

    public SortableList<GenericCard, TagModel> getCards() {
        return cards;
    }

    public SortableList<GenericCard, UserItem> getCardSections() {
        return cardSections;
    }

    public SortableList<GenericCard, Object> getCardExtras() {
        return cardExtras;
    }

    public SortableList<UserItem, UserItem> getSectionHeaders() {
        return sectionHeaders;
    }

    public SortableList<TagModel, TagModel> getSearchResults() {
        return searchResults;
    }

    public void clearAll() {
        cards.clearData();
        cardSections.clearData();
        cardExtras.clearData();
        searchResults.clearData();

        sectionHeaders.clearData();
    }

    /**
     * Section headers and search results are left out of the sort, so they keep whatever order
     * their own list holds.
     */
    public void sortAll() {
        cards.sort();
        cardSections.sort();
        cardExtras.sort();
    }
}
