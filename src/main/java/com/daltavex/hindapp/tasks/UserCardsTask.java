/*
 * Loads one page of a user's cards, orders them by rank and reports them to a FeedLoadListener
 * with the next cursor, a has-more flag and a completeness flag. compute() returns fetchCards()'s
 * Boolean, and onPostExecute() passes it to notifyResult(). notifyResult() reads the fields
 * fetchCards() filled, or their defaults when it stopped early.
 */
package com.daltavex.hindapp.tasks;

import android.text.TextUtils;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.network.api.ApiServices;
import com.daltavex.hindapp.data.users.UserItem;
import com.daltavex.hindapp.data.users.UserListResponse;
import com.daltavex.hindapp.ui.callbacks.FeedLoadListener;
import com.crashlytics.android.Crashlytics;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Response;

public class UserCardsTask extends AppAsyncTask {

    ApiServices api;

    private boolean isComplete;
    private String userId;
    private String cursor;
    private FeedLoadListener listener;
    private List<UserItem> rankedCards;
    private boolean hasMore;

    public UserCardsTask(String id, String cursor, FeedLoadListener listener) {
        this.userId = id;
        this.listener = listener;
        this.cursor = cursor;
        this.isComplete = false;

        MainApplication.getInstance().getAppComponent().inject(this);
    }

    public Boolean fetchCards() {
        try {
            // A null or empty user id skips the request; the listener then gets false, null cards,
            // hasMore false and the original cursor.
            if (!TextUtils.isEmpty(userId)) {
                Response<UserListResponse> response =
                        api.getPostApi().getUserFeed(userId, cursor).execute();
                if (response.isSuccessful() && response.body() != null) {
                    rankedCards = response.body().getUserList();
                    if (!AppUtils.isEmptyCollection(rankedCards)) {
                        // Sorts in place by ascending rank, so ranks 5, 2, 4 become 2, 4, 5. Equal
                        // ranks stay in server order because Collections.sort is stable.
                        Collections.sort(rankedCards, new Comparator<UserItem>() {
                            @Override
                            public int compare(UserItem lhs, UserItem rhs) {
                                Integer rank1 = lhs.getRank();
                                Integer rank2 = rhs.getRank();
                                return rank1.compareTo(rank2);
                            }
                        });
                    }
                    // The cursor field is overwritten with the server's offset, so a following
                    // page should start from the value the listener receives.
                    cursor = response.body().getOffset();
                    hasMore = response.body().isReloadRequired();
                    // isComplete is taken from the show-loader flag and hasMore from the
                    // reload-required flag of the response.
                    isComplete = response.body().isShowLoader();
                    return true;
                } else {
                    // A failed status or empty body goes to AppUtils.handleApiError with the HTTP
                    // code and yields false.
                    AppUtils.handleApiError(response.code(), null);
                }
            }
        } catch (Exception ex) {
            // Any exception, including one thrown during the sort, is logged to Crashlytics and
            // yields false.
            Crashlytics.logException(ex);
        }
        return false;
    }

    protected void notifyResult(Boolean success) {
        if (listener != null) {
            listener.onFeedLoaded(success, hasMore, rankedCards, cursor, isComplete);
        }
    }

    @Override
    public Object compute() {
        return fetchCards();
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyResult((Boolean) result);
    }
}
