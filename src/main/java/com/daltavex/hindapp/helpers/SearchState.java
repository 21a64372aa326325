/*
 * Lists the phases of a search screen, with helpers that test for one phase or for a group of
 * them.
 */
package com.daltavex.hindapp.helpers;

public enum SearchState {
    IDLE,
    SEARCHING,
    RESULTS,
    RESULTS_WITH_LOADER,
    ERROR,
    EMPTY_RESULT,
    RECENT_SEARCHES;

    public boolean isIdle() {
        return this.ordinal() == IDLE.ordinal();
    }

    public boolean isResults() {
        return this.ordinal() == RESULTS.ordinal();
    }

    public boolean isEmptyResult() {
        return this.ordinal() == EMPTY_RESULT.ordinal();
    }

    public boolean isRecentSearches() {
        return this.ordinal() == RECENT_SEARCHES.ordinal();
    }

    /**
     * True for SEARCHING, RESULTS_WITH_LOADER, ERROR and EMPTY_RESULT; only IDLE, RECENT_SEARCHES
     * and RESULTS count as not in progress.
     */
    public boolean isSearchInProgress() {
        return !isIdle() && !isRecentSearches() && !isResults();
    }
}
