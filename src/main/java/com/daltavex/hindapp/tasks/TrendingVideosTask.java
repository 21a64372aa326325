/*
 * Gives BaseCardLoadTask the trending-videos request for a feed key and its feed id, with rules
 * that always allow loading and include replies.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.data.users.CardIdsRequest;
import com.daltavex.hindapp.helpers.AppConstants;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.models.SearchItemImpl;
import com.daltavex.hindapp.ui.callbacks.BatchLoadListener;

public class TrendingVideosTask extends BaseCardLoadTask<SearchItemImpl, Object> {


    private String feedKey;

    public TrendingVideosTask(String feedKey, BatchLoadListener batchLoadListener) {
        super(batchLoadListener);
        this.feedKey = feedKey;
    }

    @Override
    protected retrofit2.Call<SearchItemImpl> createCall() {
        // The request wraps a null id list; the call also sends the stored count and the feed key.
        CardIdsRequest request = new CardIdsRequest(null);
        return apiService.getFeedApi().getTrendingVideos(AppUtils.getStoredCount(), feedKey, request);
    }

    @Override
    protected Object extractResult(SearchItemImpl result) {
        // Always returns null, whatever the response holds.
        return null;
    }

    @Override
    protected boolean isFlatList() {
        return false;
    }

    @Override
    protected String getFeedId() {
        return AppConstants.ScreenTab.TRENDING_VIDEOS.toString();
    }

    @Override
    protected boolean canLoad() {
        // No precondition: every trending task may load.
        return true;
    }

    @Override
    protected boolean includesReplies() {
        return true;
    }}
