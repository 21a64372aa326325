/*
 * Describes a paged request for one user's replies through BaseCardLoadTask's hooks: the call to
 * build, the user info to pull from the response, and the replies tab as feed id. Loading is
 * allowed only for a user id that is non-empty and not the text "null" in any letter case. The
 * call carries the stored count, the user id and the offset given at construction.
 */
package com.daltavex.hindapp.tasks;

import android.text.TextUtils;

import com.daltavex.hindapp.data.users.CardIdsRequest;
import com.daltavex.hindapp.data.users.UserItem;
import com.daltavex.hindapp.data.users.UserProfileResponse;
import com.daltavex.hindapp.helpers.AppConstants;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.ui.callbacks.BatchLoadListener;
import retrofit2.Call;

public class UserRepliesRequest extends BaseCardLoadTask<UserProfileResponse, UserItem> {
    private final String userId;
    private String offset;

    public UserRepliesRequest(String userId, String offset, BatchLoadListener<UserItem> callback) {
        super(callback);
        this.userId = userId;
        this.offset = offset;
    }

    @Override
    protected UserItem extractResult(UserProfileResponse response) {
        return response.getUserInfo();
    }

    @Override
    protected Call<UserProfileResponse> createCall() {
        return apiService.getFeedApi().getUserReplies(AppUtils.getStoredCount(), userId, offset, new CardIdsRequest(null));
    }

    @Override
    protected boolean isFlatList() {
        return false;
    }

    @Override
    protected String getFeedId() {
        return AppConstants.ScreenTab.USER_REPLIES_TAB.toString();
    }

    @Override
    protected boolean canLoad() {
        // Guards against an id that became the literal "null", for example "NULL".
        return !TextUtils.isEmpty(userId) && !userId.equalsIgnoreCase("null");
    }

    @Override
    protected boolean includesReplies() {
        return false;
    }
}
