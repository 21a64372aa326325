/*
 * Supplies the hashtag-specific pieces of a card page load to BaseCardLoadTask: the Retrofit call
 * for the tag's cards at the given cursor, and the tag info taken from the response. It also
 * supplies the hash-tag tab name as feed id and the flags for flat lists and replies.
 */
package com.daltavex.hindapp.tasks;

import android.text.TextUtils;

import com.daltavex.hindapp.helpers.AppConstants;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.models.TagModel;
import com.daltavex.hindapp.data.users.CardIdsRequest;
import com.daltavex.hindapp.data.users.TagInfoResponse;
import com.daltavex.hindapp.ui.callbacks.BatchLoadListener;

import java.util.ArrayList;

import retrofit2.Call;

public class HashTagCardsTask extends BaseCardLoadTask<TagInfoResponse, TagModel> {
    private final String hashTag;
    private String cursor;

    public HashTagCardsTask(String hashTag, String cursor, BatchLoadListener<TagModel> listener) {
        super(listener);
        this.hashTag = hashTag;
        this.cursor = cursor;
    }

    @Override
    protected TagModel extractResult(TagInfoResponse response) {
        return response.getTagInfo();
    }

    @Override
    protected Call<TagInfoResponse> createCall() {
        // Sends false and isFlatList(), also false, as flags, plus a request body whose card id
        // list is empty.
        return apiService.getFeedApi().getHashTagCards(AppUtils.getRequestParam(), hashTag, false,
                isFlatList(), cursor, new CardIdsRequest(new ArrayList<>()));
    }

    @Override
    protected boolean isFlatList() {
        return false;
    }

    @Override
    protected String getFeedId() {
        return AppConstants.ScreenTab.HASH_TAG_TAB.toString();
    }

    @Override
    protected boolean canLoad() {
        // Rejects an empty hashtag and the literal text "null" in any letter case, so "NULL" or
        // "Null" also stops the load.
        return !TextUtils.isEmpty(hashTag) && !hashTag.equalsIgnoreCase("null");
    }

    @Override
    protected boolean includesReplies() {
        return true;
    }
}
