/*
 * Sends the user's pending user follow and unfollow choices to the server after an account
 * refresh, and reports success to a VisibilityListener. The constructor splits the follow map into
 * two id lists. sendFollowUpdate requests the refresh and polls a per-instance volatile flag for
 * up to about 30 seconds, then posts the request. On success it records the sync time, marks all
 * sent ids synced, resets the stored following offset count, and optionally deletes synced rows.
 * onPostExecute passes the Boolean result to the listener.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.data.users.FollowRequest;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.network.api.ApiServices;
import com.daltavex.hindapp.ui.callbacks.StatusListener;
import com.daltavex.hindapp.ui.callbacks.VisibilityListener;
import com.crashlytics.android.Crashlytics;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UpdateFollowsTask extends AppAsyncTask {
    private List<String> unfollowedIds;
    private List<String> followedIds;
    /**
     * Package-visible so UpdateFollowsTaskInjector can set it during the inject call in the
     * constructor.
     */
    ApiServices api;
    private VisibilityListener listener;
    /**
     * Static and shared by every instance; waitForCallback does not poll it.
     */
    public static boolean callbackReceived;
    private boolean syncRemote;
    /**
     * The flag waitForCallback polls; volatile because the callback may set it from another
     * thread.
     */
    private volatile boolean accountCallbackReceived;

    public UpdateFollowsTask(HashMap<String, Boolean> followStatus, VisibilityListener listener, boolean syncRemote) {
        unfollowedIds = new ArrayList<String>();
        followedIds = new ArrayList<String>();
        for (String cardId : followStatus.keySet()) {
            // A key mapped to null throws NullPointerException when its Boolean is unboxed.
            if (followStatus.get(cardId)) {
                followedIds.add(cardId);
            } else {
                unfollowedIds.add(cardId);
            }
        }
        this.listener = listener;
        // The field is static, so this clears it for every instance.
        this.callbackReceived = false;
        this.syncRemote = syncRemote;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    private void waitForCallback() {
        // wait up to 30 seconds for the account callback
        long totalWait = 200;
        // Same bound as the loop start of 200 plus 200 per pass allows: at most 149 sleeps, about
        // 29.8 seconds, then the request is sent even without a callback.
        while (!accountCallbackReceived && totalWait < 30000) {
            totalWait += 200;
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                Crashlytics.logException(e);
            }
        }
    }

    private void registerCallback() {
        MainApplication.getInstance().getAppComponent().getAccountManager().refreshAccount(null, new StatusListener() {
            @Override
            public void onStatusReceived(boolean sync, boolean followStatus, String userId) {
                callbackReceived = true;
                accountCallbackReceived = true;
            }
        });
    }

    /**
     * Returns true only after a successful response and all local updates; an HTTP failure or any
     * exception yields false.
     */
    public Boolean sendFollowUpdate() {
        try {
            // When the stored account state is 102 no refresh is requested and both flags are set
            // at once, so the wait returns immediately.
            if (MainApplication.getPrefs().getAccountState() != 102) {
                registerCallback();
            } else {
                callbackReceived = true;
                accountCallbackReceived = true;
            }
            waitForCallback();

            FollowRequest followRequest = new FollowRequest(followedIds, unfollowedIds);
            Response<Object> response = api.getPostApi().updateUserFollows(followRequest).execute();
            if (response.isSuccessful()) {
                MainApplication.getPrefs().updateLastSyncTime();
                List<String> followAndUnfollowIds = new ArrayList<String>();
                // Null checks keep the merge safe although the constructor always creates both
                // lists.
                if (followedIds != null && followedIds.size() > 0) {
                    followAndUnfollowIds.addAll(followedIds);
                }
                if (unfollowedIds != null && unfollowedIds.size() > 0) {
                    followAndUnfollowIds.addAll(unfollowedIds);
                }
                RealmHelper.getInstance().markFollowUsersSynced(followAndUnfollowIds);
                // The server's following count now holds these follows.
                MainApplication.getPrefs().resetFollowingOffsetCount();
                if (syncRemote) {
                    // Runs after marking, so the rows just sent are among those removed.
                    RealmHelper.getInstance().deleteSyncedFollowUsers();
                }
                return true;
            } else {
                AppUtils.handleHttpError(response.code(), null);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return false;
    }

    protected void postResult(Boolean result) {
        // With no listener the result is dropped.
        if (listener != null) {
            listener.onVisibilityChanged(result);
        }
    }


    @Override
    public Object compute() {
        return sendFollowUpdate();
    }

    @Override
    protected void onPostExecute(Object o) {
        postResult((Boolean) o);
    }
}
