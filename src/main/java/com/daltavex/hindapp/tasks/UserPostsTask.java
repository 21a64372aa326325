/*
 * Gives BaseCardLoadTask the posts request for one user, its feed id and UserItem extraction from
 * each response. Its rules include replies, use no flat list and allow loading only for a real
 * user id.
 */
package com.daltavex.hindapp.tasks;

import android.text.TextUtils;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.data.users.CardIdsRequest;
import com.daltavex.hindapp.data.users.UserItem;
import com.daltavex.hindapp.data.users.UserProfileResponse;
import com.daltavex.hindapp.helpers.AppConstants;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.ui.callbacks.BatchLoadListener;

import java.util.ArrayList;

public class UserPostsTask extends BaseCardLoadTask<UserProfileResponse, UserItem> {

    private final String userId;
    private String cursor;

    public UserPostsTask(String userId, String cursor, BatchLoadListener<UserItem> listener) {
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
        // Unlike the mentions and payment calls, the first argument is the device id derived from
        // the user token, not the stored count; the request holds an empty list.
        return apiService.getFeedApi().getUserPosts(AppUtils.getAndroidId(MainApplication.getPrefs().getUserToken()), userId, false, isFlatList(), cursor, new CardIdsRequest(new ArrayList<>()));
    }

    @Override
    protected boolean isFlatList() {
        return false;
    }

    @Override
    protected String getFeedId() {
        return AppConstants.ScreenTab.USER_POSTS_TAB.toString();
    }

    @Override
    protected boolean canLoad() {
        // An empty id or the text null in any letter case blocks loading.
        return !TextUtils.isEmpty(userId) && !userId.equalsIgnoreCase("null");
    }

    @Override
    protected boolean includesReplies() {
        return true;
    }
}
