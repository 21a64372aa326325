/*
 * Fetches a user's Comment list with an AddCommentRequest built from user id, token and locale,
 * then reports it to a ListLoadListener. runFetch, the compute step, needs user status 102: it
 * takes it at once or starts a user sync and polls the ready and synced flags for up to about 30
 * seconds. fetchCardDetails fills found, items, cardId, isSuccess and total, and the post-execute
 * and cancel paths hand these to the listener unchanged. ready is static and so shared by all
 * instances.
 */
package com.daltavex.hindapp.tasks;

import android.text.TextUtils;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.models.Comment;
import com.daltavex.hindapp.network.api.ApiServices;
import com.daltavex.hindapp.data.users.AddCommentRequest;
import com.daltavex.hindapp.data.users.CommentsResponse;
import com.daltavex.hindapp.ui.callbacks.ListLoadListener;
import com.daltavex.hindapp.ui.callbacks.StatusListener;
import com.crashlytics.android.Crashlytics;

import java.util.List;

public class CardFetchTask extends AppAsyncTask {

    public ApiServices apiService;
    /**
     * Static, so the constructor of any new instance clears it for all, and any instance's sync
     * callback sets it for every task still waiting.
     */
    public static volatile boolean ready;
    private volatile boolean synced;
    private String token;
    private String userId;
    private String locale;
    private boolean found;
    private boolean isSuccess;
    private int total;
    private String cardId;
    private ListLoadListener listener;
    private List<Comment> items;


    public CardFetchTask(String userId, String token, String locale, ListLoadListener listener) {
        MainApplication.getInstance().getAppComponent().inject(this);
        this.userId = userId;
        this.token = token;
        this.locale = locale;
        found = false;
        this.listener = listener;
        ready = false;
    }


    /**
     * Sleeps in 200 ms steps while a counter that starts at 200 stays below 30000, so there are at
     * most 149 sleeps, about 29.8 seconds, before it returns without error.
     */
    private void waitUntilReady(){
        long tsLong = 200L;
        while(!ready && !synced && tsLong<30*1000){
            tsLong +=200;
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                Crashlytics.logException(e);
                // Keeping the interrupt flag set is what lets runFetch skip the request.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private void requestRefresh(){
        MainApplication.getInstance().getAppComponent().getUserManager().syncUser(null, new StatusListener() {
            @Override
            public void onStatusReceived(boolean isLatest, boolean isValidUserName, String error) {
                // Any sync outcome, successful or not, ends the wait; the arguments are ignored.
                synced = true;
                ready = true;
            }
        });
    }

    private void fetchCardDetails() {
        try {
            // Rechecked after the wait, because a finished or timed-out sync may still leave the
            // status other than 102; in that case nothing is sent.
            if (MainApplication.getPrefs().getUserStatus() != 102) {
                found = false;
                return;
            }
            retrofit2.Response<CommentsResponse> response = apiService.getPostApi().addComment(new AddCommentRequest(userId, token, locale)).execute();
            if (response.isSuccessful()) {
                this.found = true;
                CommentsResponse temp = response.body();
                // isSuccess takes the reload flag and cardId the min offset from the same body.
                this.isSuccess = temp.isReloadRequired();
                items = temp.getUserComments();
                cardId = temp.getMinOffset();
                total = response.body().getCommentCount();
            } else {
                this.found = false;
                AppUtils.handleHttpError(response.code(), null);
            }
        } catch (Exception e) {
            // Fields set before the exception keep their values and are still delivered.
            Crashlytics.logException(e);
        }
    }

    public Void runFetch(){
        try {
            // With an empty token no request runs, and the listener gets found false with null
            // items.
            if(!TextUtils.isEmpty(token)){
                // unless the user status is already 102, wait for the user sync callback
                if(MainApplication.getPrefs().getUserStatus() != 102){
                    requestRefresh();
                } else {
                    synced = true;
                    ready = true;
                }
                waitUntilReady();
                if (!Thread.currentThread().isInterrupted()) {
                    fetchCardDetails();
                }
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
    }

    protected void deliverResult(Void result) {
        if (listener != null) {
            listener.onListLoaded(found, items, cardId, isSuccess, total);
        }
    }

    @Override
    public Object compute() {
        return runFetch();
    }

    /**
     * Reports the same fields as deliverResult, so a cancelled task still delivers any data it
     * loaded.
     */
    protected void deliverCancelled(Void result) {
        if (listener != null) {
            listener.onListLoaded(found, items, cardId, isSuccess, total);
        }
    }

    @Override
    protected void onCancelled(Object result) {
        deliverCancelled((Void) result);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((Void) result);
    }
}
