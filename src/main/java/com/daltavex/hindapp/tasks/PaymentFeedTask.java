/*
 * Supplies BaseCardLoadTask with the payment-feed request, its feed id and its rules: replies
 * included, no flat list, and loading only for a real user id. extractResult takes the PaymentInfo
 * out of each response.
 */
package com.daltavex.hindapp.tasks;

import android.text.TextUtils;

import com.daltavex.hindapp.data.users.CardIdsRequest;
import com.daltavex.hindapp.data.users.PaymentInfo;
import com.daltavex.hindapp.data.users.PaymentInfoResponse;
import com.daltavex.hindapp.helpers.AppConstants;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.ui.callbacks.BatchLoadListener;

import java.util.ArrayList;

public class PaymentFeedTask extends BaseCardLoadTask<PaymentInfoResponse, PaymentInfo> {

    private final String userId;
    private String cursor;

    public PaymentFeedTask(String userId, String cursor, BatchLoadListener<PaymentInfo> batchLoadListener) {
        super(batchLoadListener);
        this.userId = userId;
        this.cursor = cursor;
    }

    @Override
    protected PaymentInfo extractResult(PaymentInfoResponse response) {
        return response.getPaymentInfo();
    }

    @Override
    protected retrofit2.Call<PaymentInfoResponse> createCall() {
        // The request carries an empty id list; userId is not sent but only checked by canLoad,
        // while the stored count, the flat-list flag and the cursor are sent.
        CardIdsRequest request = new CardIdsRequest(new ArrayList<>());
        return apiService.getFeedApi().getPaymentFeed(AppUtils.getStoredCount(), isFlatList(), cursor, request);
    }

    @Override
    protected boolean isFlatList() {
        return false;
    }

    @Override
    protected String getFeedId() {
        return AppConstants.ScreenTab.PAYMENT_FEED.toString();
    }

    @Override
    protected boolean canLoad() {
        // Rejects an empty id and the literal text null in any letter case, such as NULL.
        return !TextUtils.isEmpty(userId) && !userId.equalsIgnoreCase("null");
    }

    @Override
    protected boolean includesReplies() {
        return true;
    }
}
