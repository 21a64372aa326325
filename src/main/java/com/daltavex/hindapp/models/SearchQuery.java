/*
 * Search request sent through Gson, holding the query text and two flags for tag and user search;
 * the one-argument constructor turns both flags on.
 */
package com.daltavex.hindapp.models;

import com.google.gson.annotations.SerializedName;

public class SearchQuery {

    @SerializedName("query")
    String query;
    @SerializedName("search_tag")
    boolean searchTag;
    @SerializedName("search_user")
    boolean searchUser;

    public SearchQuery(String query){
        this.query = query;
        this.searchTag = true;
        this.searchUser = true;
    }

    public SearchQuery(String query, boolean searchTag, boolean searchUser){
        this.query = query;
        this.searchTag = searchTag;
        this.searchUser = searchUser;
    }

    public String getQuery() {
        return query;
    }

    /**
     * Returns searchTag alone, so it is also true when user search is on as well; isSearchAll is
     * true only when both flags are set.
     */
    public boolean isOnlyTagSearch() {
        return searchTag;
    }

    public boolean isOnlyUserSearch() {
        return searchUser;
    }

    public boolean isSearchAll() {
        return searchTag && searchUser;
    }
}
