/*
 * Loads one page of inner comments for a parent within a post and reports it to a
 * ListLoadListener. compute() runs fetchComments(), which makes one blocking Retrofit call and
 * stores the outcome in fields. onPostExecute() and onCancelled() then pass those same fields to
 * the listener, so it sees identical arguments on both paths. The api field must be filled by the
 * injection call in the constructor before compute() runs.
 */
package com.daltavex.hindapp.tasks;

import android.text.TextUtils;
import android.util.Log;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.models.Comment;
import com.daltavex.hindapp.network.api.ApiServices;
import com.daltavex.hindapp.data.users.CommentsResponse;
import com.daltavex.hindapp.ui.callbacks.ListLoadListener;
import com.crashlytics.android.Crashlytics;

import java.util.List;

import retrofit2.Response;

public class FetchInnerCommentsTask extends AppAsyncTask {

    /**
     * Filled by the inject(this) call in the constructor; FetchInnerCommentsTaskInjector can also
     * write it directly.
     */
    public ApiServices api;

    private final String postId;
    private String parentId;
    private String commentId;
    private ListLoadListener listener;
    private boolean success;
    private List<Comment> comments;
    private boolean hasMore;
    private String cursor;
    private int total;

    /**
     * The arguments are stored under different names: id becomes parentId, cardId becomes postId,
     * and cursor becomes commentId.
     */
    public FetchInnerCommentsTask(String id, String cardId, String cursor, ListLoadListener listener) {
        this.parentId = id;
        this.postId = cardId;
        this.commentId = cursor;
        this.listener = listener;
        success = false;

        MainApplication.getInstance().getAppComponent().inject(this);
    }

    public Void fetchComments() {
        try {
            // The cursor argument only gates the call. With a null or empty value nothing is
            // requested, and the listener later gets success false, null comments, null cursor,
            // hasMore false and total 0.
            if (!TextUtils.isEmpty(commentId)) {
                MainApplication.getPrefs();
                // execute() blocks the calling thread until the response arrives. The request
                // carries the encoded request data from prefs, the post id and the parent id.
                Response<CommentsResponse> commentResponse = api.getFeedApi().getInnerComments(AppUtils.buildRequestParam
                        (MainApplication.getPrefs().getRequestData()), postId, parentId).execute();
                if (commentResponse.isSuccessful()) {
                    success = true;

                    CommentsResponse apiResponse = commentResponse.body();
                    hasMore = apiResponse.hasMore();
                    comments = apiResponse.getComments();
                    cursor = apiResponse.getCursor();
                    total = commentResponse.body().getTotal();
                } else {
                    success = false;
                }
            }
        } catch (Exception ex) {
            // Any exception is logged and reported, not rethrown, and the method still returns
            // null; the listener then receives whatever the fields hold.
            Log.e("FetchInnerCommentsTask", "exception in Fetching Android Config", ex);
            Crashlytics.logException(ex);
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    public Object compute() {
        return fetchComments();
    }

    @Override
    protected void onCancelled(Object result) {
        notifyCancelled((Void) result);
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyResult((Void) result);
    }

    protected void notifyResult(Void result) {
        if (listener != null) {
            listener.onListLoaded(success, comments, cursor, hasMore, total);
        }
    }

    protected void notifyCancelled(Void result) {
        if (listener != null) {
            listener.onListLoaded(success, comments, cursor, hasMore, total);
        }
    }
}
