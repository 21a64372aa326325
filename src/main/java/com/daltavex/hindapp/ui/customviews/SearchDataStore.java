/*
 * Keeps three SortableList stores for search screens: user sections, tag results and recent
 * searches. Each store is exposed both as its typed SortableList and as a fresh List of TypedItem
 * for adapters. The state getters map a store to a SearchState. The state is EMPTY_RESULT when
 * AppUtils.isEmptyCollection reports the list empty, RESULTS_WITH_LOADER when the store says a
 * reload is required, and RESULTS otherwise. sortAll and clearAll always act on all three stores
 * together.
 */
package com.daltavex.hindapp.ui.customviews;

import com.daltavex.hindapp.data.users.UserItem;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.SearchState;
import com.daltavex.hindapp.models.RecentSearchModel;
import com.daltavex.hindapp.models.SortableList;
import com.daltavex.hindapp.models.TagModel;
import com.daltavex.hindapp.ui.callbacks.TypedItem;

import java.util.ArrayList;
import java.util.List;

public class SearchDataStore {

    private SortableList<UserItem, UserItem> sectionStore;
    private SortableList<TagModel, TagModel> searchStore;
    private SortableList<RecentSearchModel, RecentSearchModel> recentSearchStore;

    public SearchDataStore() {
        this.sectionStore = new SortableList<>();
        this.searchStore = new SortableList<>();
        this.recentSearchStore = new SortableList<>();
    }

    /**
     * Takes the raw SortableList type so one helper serves all three stores, whatever their type
     * parameters.
     */
    private SearchState toResultState(SortableList sortableList) {

        if (AppUtils.isEmptyCollection(sortableList.getList())) {
            return SearchState.EMPTY_RESULT;
        }

        // The emptiness check comes first, so an empty store reports EMPTY_RESULT even if it also
        // needs a reload.
        return sortableList.isReloadRequired() ? SearchState.RESULTS_WITH_LOADER : SearchState.RESULTS;
    }

    public SortableList<UserItem, UserItem> getSectionStore() {
        return sectionStore;
    }

    public SortableList<TagModel, TagModel> getSearchStore() {
        return searchStore;
    }

    public List<TypedItem> getSearchItems() {

        // Copies into a new ArrayList, so adding or removing items in the result never changes the
        // store. A null store list yields an empty list rather than null.
        return (searchStore.getList() != null) ? new ArrayList<TypedItem>(searchStore.getList()) : new ArrayList<TypedItem>();
    }

    public List<TypedItem> getSectionItems() {

        return (sectionStore.getList() != null) ? new ArrayList<TypedItem>(sectionStore.getList()) : new ArrayList<TypedItem>();
    }

    public List<TypedItem> getRecentSearchItems() {
        return (recentSearchStore.getList() != null) ? new ArrayList<TypedItem>(recentSearchStore.getList()) : new ArrayList<TypedItem>();
    }

    public SortableList<RecentSearchModel, RecentSearchModel> getRecentSearchStore() {
        return recentSearchStore;
    }

    public void sortAll() {
        this.sectionStore.sort();
        this.searchStore.sort();
        this.recentSearchStore.sort();
    }

    public void clearAll() {
        this.sectionStore.clearData();
        this.searchStore.clearData();
        this.recentSearchStore.clearData();
    }

    /**
     * The three state getters are package-private, so only classes in this package read them.
     */
    SearchState getSectionState() {
        return toResultState(this.sectionStore);
    }

    SearchState getSearchState() {
        return toResultState(this.searchStore);
    }

    SearchState getRecentSearchState() {
        return toResultState(this.recentSearchStore);
    }
}
