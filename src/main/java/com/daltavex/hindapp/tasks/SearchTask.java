/*
 * Runs one search request on a background thread, writes its results into the three stores of a
 * SearchDataStore, and posts a CardActionData event when done. sendSearch picks one of three modes
 * from the SearchQuery. Search-all replaces the tag, user and top-result stores. User-only and
 * tag-only searches send the matching store's current offset and append the next page to that
 * store. After any mode the stores are sorted, and postResult always posts the outcome together
 * with the term, stores and query.
 */
package com.daltavex.hindapp.tasks;

import android.text.TextUtils;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.models.SearchQuery;
import com.daltavex.hindapp.models.SearchRequest;
import com.daltavex.hindapp.models.SearchResponse;
import com.daltavex.hindapp.models.SortableList;
import com.daltavex.hindapp.models.TagsResponseWrapper;
import com.daltavex.hindapp.models.UsersResponseWrapper;
import com.daltavex.hindapp.network.api.ApiServices;
import com.daltavex.hindapp.ui.callbacks.ListItem;
import com.daltavex.hindapp.ui.customviews.SearchDataStore;
import com.crashlytics.android.Crashlytics;
import retrofit2.Response;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchTask extends AppAsyncTask {
    private final String searchTerm;
    private final SearchDataStore resultViews;
    /**
     * Package-visible so SearchTaskInjector can set it during the inject call in the constructor.
     */
    ApiServices api;
    private final SearchQuery searchParams;

    public SearchTask(String searchTerm, SearchQuery searchParams, SearchDataStore resultViews) {
        this.searchTerm = searchTerm;
        this.searchParams = searchParams;
        this.resultViews = resultViews;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    /**
     * Without reset, an empty or null list leaves the store untouched, including its offset and
     * reload flag. When reset is set the list is replaced, even by an empty one, otherwise it is appended.
     */
    private <T extends Comparable<T> & ListItem> void appendResults(List<T> itemList, String offset, SortableList<T, T> store, boolean reset) {
        // Example: a follow-up page with an empty list and a non-empty reset flag of false skips
        // this block, so the previous offset is kept.
        if (reset || !AppUtils.isEmptyCollection(itemList)) {
            if (reset) {
                store.setList(itemList != null ? itemList : new ArrayList<T>());
            } else {
                store.appendList(itemList, true);
            }
            store.setOffset(offset);
            // The reload flag is true exactly when the server returned a non-empty offset; top
            // results pass null, so their store never asks for a reload.
            store.setReloadRequired(!TextUtils.isEmpty(offset));
        }
    }

    /**
     * Reports the HTTP code and returns false, so each failing branch can return it directly.
     */
    private boolean handleError(int code) {
        AppUtils.handleHttpError(code, null);
        return false;
    }

    private boolean isSearchingAll(){
        return searchParams.isSearchAll();
    }

    /**
     * Returns false on an unsuccessful or empty response, or on any exception. A query matching
     * none of the three modes sends nothing, but still sorts and returns true.
     */
    public Boolean sendSearch() {
        try {
            if (searchParams.isSearchAll()){
                Response<SearchResponse> response = api.getPostApi().searchAll(searchParams).execute();
                if (response.isSuccessful() && response.body() != null) {
                    // A missing tags or users section leaves that store unchanged while the others
                    // are still reset.
                    if (response.body().getTagsResponse() != null) {
                        appendResults(response.body().getTagsResponse().getTags(), response.body().getTagsResponse().getOffset(), resultViews.getSearchStore(), true);
                    }
                    if (response.body().getUsersResponse() != null) {
                        appendResults(response.body().getUsersResponse().getUsers(), response.body().getUsersResponse().getOffset(), resultViews.getSectionStore(), true);
                    }
                    appendResults(response.body().getTopResponse(), null, resultViews.getRecentSearchStore(), true);
                }else{
                    return handleError(response.code());
                }
            } else if(searchParams.isOnlyUserSearch()){
                // The offset comes from the users store itself, so successive calls walk through
                // pages, each result appended and its new offset saved.
                Response<UsersResponseWrapper> response = api.getPostApi().searchUsers(new SearchRequest(searchParams.getQuery(), resultViews.getSectionStore().getOffset(), null)).execute();
                // A successful response without a user section is handled like an HTTP error.
                if (response.isSuccessful() && response.body() != null && response.body().getUserResponse() != null) {
                    appendResults(response.body().getUserResponse().getUsersList(), response.body().getUserResponse().getOffset(), resultViews.getSectionStore(), false);
                }else{
                    return handleError(response.code());
                }
            } else if(searchParams.isOnlyTagSearch()){
                Response<TagsResponseWrapper> response = api.getPostApi().searchTags(new SearchRequest(searchParams.getQuery(), resultViews.getSearchStore().getOffset(), null)).execute();
                if (response.isSuccessful() && response.body() != null && response.body().getTagsResponse() != null) {
                    appendResults(response.body().getTagsResponse().getTags(), response.body().getTagsResponse().getOffset(), resultViews.getSearchStore(), false);
                }else{
                    return handleError(response.code());
                }
            }
            // Sorting runs after every successful branch so appended pages are ordered along with
            // earlier ones.
            resultViews.sortAll();
            return true;
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return false;
    }

    protected void postResult(Boolean result) {
        // Posted without a subscriber check, with the shared result stores rather than copies.
        EventBus.getDefault().post(new CardModels.CardActionData(result, searchTerm, resultViews, isSearchingAll(), searchParams));
    }

    @Override
    public Object compute() {
        return sendSearch();
    }

    @Override
    protected void onPostExecute(Object o) {
        postResult((Boolean) o);
    }
}
