/*
 * Loads one page of cards for a tag query, sorts them by rank and reports them to a
 * FeedLoadListener with the next cursor, a has-more flag and a completeness flag. compute() runs
 * fetchCards(), whose Boolean goes through onPostExecute() to notifyResult(). The listener reads
 * the fields fetchCards() set, or their initial values if it stopped early.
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

public class TagCardsTask extends AppAsyncTask {

    ApiServices api;

    private List<UserItem> rankedCards;
    private FeedLoadListener listener;
    private String query;
    private String cursor;
    private boolean isComplete;
    private boolean hasMore;

    public TagCardsTask(String query, String cursor, FeedLoadListener listener) {
        this.query = query;
        this.listener = listener;
        this.cursor = cursor;
        this.isComplete = false;

        MainApplication.getInstance().getAppComponent().inject(this);
    }

    protected void notifyResult(Boolean success) {
        if (listener != null) {
            listener.onFeedLoaded(success, hasMore, rankedCards, cursor, isComplete);
        }
    }

    public Boolean fetchCards() {
        try {
            // An empty query skips the request, so the listener gets false with null cards,
            // hasMore false and the caller's cursor.
            if (!TextUtils.isEmpty(query)) {
                Response<UserListResponse> response =
                        api.getPostApi().getTagFeed(query, cursor).execute();
                if (response.isSuccessful() && response.body() != null) {
                    rankedCards = response.body().getUserList();
                    if (!AppUtils.isEmptyCollection(rankedCards)) {
                        // Sorts in place by ascending rank, so ranks 3, 1, 2 become 1, 2, 3.
                        // Collections.sort is stable, so cards with equal ranks keep the server's
                        // order.
                        Collections.sort(rankedCards, new Comparator<UserItem>() {
                            @Override
                            public int compare(UserItem lhs, UserItem rhs) {
                                Integer rank1 = lhs.getRank();
                                Integer rank2 = rhs.getRank();
                                return rank1.compareTo(rank2);
                            }
                        });
                    }
                    // The cursor field is overwritten with the server's offset, which is what the
                    // listener receives for the next page.
                    cursor = response.body().getOffset();
                    hasMore = response.body().isReloadRequired();
                    // isComplete comes from the response's show-loader flag, while hasMore comes
                    // from its reload-required flag.
                    isComplete = response.body().isShowLoader();
                    return true;
                } else {
                    // A failed status or missing body is passed to AppUtils.handleApiError with
                    // the HTTP code, and false is returned.
                    AppUtils.handleApiError(response.code(), null);
                }
            }
        } catch (Exception ex) {
            // Every exception, including one thrown while sorting, is sent to Crashlytics and
            // turns into a false result.
            Crashlytics.logException(ex);
        }
        return false;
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
