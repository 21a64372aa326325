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

/**
 * Loads one page of the top-level comments of a post and hands them to ListLoadListener, with the
 * cursor of the next page, whether more pages exist and the post's comment count. A cancelled
 * load reports nothing, since the caller cancels only to start another page.
 */
public class FetchCommentsTask extends AppAsyncTask {

    public ApiServices api;

    private final String postId;
    private String offset;
    private ListLoadListener listener;
    private boolean success;
    private List<Comment> comments;
    private boolean hasMore;
    private int total;

    /**
     * An empty offset asks for the first page.
     */
    public FetchCommentsTask(String offset, String cardId, ListLoadListener listener) {
        this.offset = offset;
        this.postId = cardId;
        this.listener = listener;
        success = false;

        MainApplication.getInstance().getAppComponent().inject(this);
    }

    /**
     * Always returns null; results reach the listener only through fields. Without a post id
     * nothing is fetched and success stays false.
     */
    public Void fetchComments() {
        try {
            if (!TextUtils.isEmpty(postId)) {
                Response<CommentsResponse> commentResponse = api.getFeedApi().getComments(AppUtils.getStoredCount(), postId, offset).execute();
                if (commentResponse.isSuccessful() && commentResponse.body() != null) {
                    success = true;

                    CommentsResponse apiResponse = commentResponse.body();
                    hasMore = apiResponse.isReloadRequired();
                    comments = apiResponse.getUserComments();
                    offset = apiResponse.getMinOffset();
                    total = apiResponse.getCommentCount();
                } else {
                    success = false;
                }
            }
        } catch (Exception ex) {
            Log.e("FetchCommentsTask", "exception in fetching comments", ex);
            Crashlytics.logException(ex);
        }
        return null;
    }

    @Override
    public Object compute() {
        return fetchComments();
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyResult((Void) result);
    }

    protected void notifyResult(Void result) {
        if (listener != null) {
            listener.onListLoaded(success, comments, offset, hasMore, total);
        }
    }
}
