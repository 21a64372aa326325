/*
 * Gives BaseCardLoadTask the mentions request for one user, its feed id and UserItem extraction
 * from each response. Its rules include replies, use no flat list and require a real user id.
 */
package com.daltavex.hindapp.tasks;

import android.text.TextUtils;

import com.daltavex.hindapp.data.users.CardIdsRequest;
import com.daltavex.hindapp.data.users.UserItem;
import com.daltavex.hindapp.data.users.UserProfileResponse;
import com.daltavex.hindapp.helpers.AppConstants;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.ui.callbacks.BatchLoadListener;

public class UserMentionsTask extends BaseCardLoadTask<UserProfileResponse, UserItem> {

    private final String userId;
    private String cursor;

    public UserMentionsTask(String userId, String cursor, BatchLoadListener<UserItem> listener) {
        super(listener);
        this.userId = userId;
        this.cursor = cursor;
    }

    @Override
    protected UserItem extractResult(UserProfileResponse response) {
        return response.getUserInfo();
    }

    @Override
    protected retrofit2.Call<UserProfileResponse> createCall() {
        // Sends the stored count, the user id, a fixed false flag, the flat-list flag, the cursor
        // and a request with a null id list.
        return apiService.getFeedApi().getUserMentions(AppUtils.getStoredCount(), userId, false, isFlatList(), cursor, new CardIdsRequest(null));
    }

    @Override
    protected boolean isFlatList() {
        return false;
    }

    @Override
    protected String getFeedId() {
        return AppConstants.ScreenTab.USER_MENTIONS_TAB.toString();
    }

    @Override
    protected boolean canLoad() {
        // Rejects an empty id and the text null in any letter case.
        return !TextUtils.isEmpty(userId) && !userId.equalsIgnoreCase("null");
    }

    @Override
    protected boolean includesReplies() {
        return true;
    }}
