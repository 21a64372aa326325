/*
 * Searches users on the server in the background, sorts the returned users by rank, and passes the
 * result flag, the caller's tag and the response wrapper to a listener on the main thread.
 */
package com.daltavex.hindapp.tasks;

import androidx.annotation.WorkerThread;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.network.api.ApiServices;
import com.daltavex.hindapp.data.users.UserItem;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.models.SearchRequest;
import com.daltavex.hindapp.models.UsersResponseWrapper;
import com.daltavex.hindapp.ui.callbacks.ItemResponseListener;
import com.crashlytics.android.Crashlytics;

import retrofit2.Response;

import java.util.Collections;
import java.util.Comparator;

import javax.inject.Inject;

public class UsersFetchTask2 extends AppAsyncTask<Boolean> {

    private final SearchRequest request;
    private final ItemResponseListener listener;
    private final String tag;

    @Inject
    ApiServices apiService;

    /**
     * Set from the reply body on the worker thread and read in onPostExecute. It is null when the
     * call fails.
     */
    private UsersResponseWrapper response;


    public UsersFetchTask2(String tag, SearchRequest request, ItemResponseListener listener) {
        this.request = request;
        this.listener = listener;
        this.tag = tag;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @WorkerThread
    public Boolean loadUsers() {
        try {
            Response<UsersResponseWrapper> result = apiService.getPostApi().searchUsers(request).execute();
            if (result.isSuccessful()) {
                response = result.body();
                // Sorts in place by ascending rank, so ranks 5, 2, 9 become 2, 5, 9. Equal ranks
                // keep their order, since Collections.sort is stable.
                if(response!=null && response.getUserResponse()!=null && response.getUserResponse().getUsersList()!=null && response.getUserResponse().getUsersList().size()>0) {
                    Collections.sort(response.getUserResponse().getUsersList(), new Comparator<UserItem>() {
                        @Override
                        public int compare(UserItem ac1, UserItem ac2) {
                            return Integer.valueOf(ac1.getRank()).compareTo(ac2.getRank());
                        }
                    });
                }
                // Any 2xx reply counts as success, with or without a body.
                return true;
            } else {
                AppUtils.handleDeepLink(result.code(), null);
            }
        } catch (Exception ignored) {
            // Any exception, not only IOException, is logged and ends in false.
            Crashlytics.logException(ignored);
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Without a listener the result is dropped.
        if (listener != null) {
            listener.onItemResponse(result, tag, response);
        }
    }

    @Override
    public Boolean compute() {
        return loadUsers();
    }

}
