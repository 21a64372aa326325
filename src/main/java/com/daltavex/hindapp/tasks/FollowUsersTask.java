/*
 * Sends the user's pending hashtag follow and unfollow choices to the server on a background
 * thread and reports success to a FlagListener on completion. The constructor splits the follow
 * map into two id lists, compute runs sendFollowUpdate, and onPostExecute hands its Boolean to
 * postResult. On a successful response every id from both lists is marked synced in Realm, and
 * with syncRemote set the synced rows are also deleted.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.data.users.FollowRequest;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.network.api.ApiServices;
import com.daltavex.hindapp.ui.callbacks.FlagListener;
import com.daltavex.hindapp.ui.callbacks.StatusListener;
import com.crashlytics.android.Crashlytics;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FollowUsersTask extends AppAsyncTask {
    /**
     * Ids whose map value was false; sent as unfollows.
     */
    private List<String> unfollowedIds;
    /**
     * Ids whose map value was true; sent as follows.
     */
    private List<String> followedIds;
    /**
     * Package-visible so FollowUsersTaskInjector can set it during the inject call in the
     * constructor.
     */
    ApiServices api;
    private FlagListener listener;
    private boolean callbackReceived;
    private boolean syncRemote;

    /**
     * Each map key lands in exactly one list by its value, so an empty map sends a request with
     * two empty lists. A key mapped to null throws NullPointerException when its Boolean is
     * unboxed.
     */
    public FollowUsersTask(HashMap<String, Boolean> followStatus, FlagListener listener, boolean syncRemote) {
        unfollowedIds = new ArrayList<String>();
        followedIds = new ArrayList<String>();
        for (String cardId : followStatus.keySet()) {
            if (followStatus.get(cardId)) {
                followedIds.add(cardId);
            } else {
                unfollowedIds.add(cardId);
            }
        }
        this.listener = listener;
        this.callbackReceived = false;
        this.syncRemote = syncRemote;
        // Fills api, which sendFollowUpdate needs before compute runs.
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    private void registerCallback() {
        MainApplication.getInstance().getAppComponent().getAccountManager().refreshAccount(null, new StatusListener() {
            @Override
            public void onStatusReceived(boolean sync, boolean followStatus, String userId) {
                callbackReceived = true;
            }
        });
    }

    /**
     * Returns true only after a successful response and the Realm updates. A non-successful HTTP
     * code goes to handleHttpError, and any exception is logged; both fall through to false.
     */
    public Boolean sendFollowUpdate() {
        try {
            // The account refresh is requested only when the stored account state is not 102; this
            // method does not wait for it before sending.
            if (MainApplication.getPrefs().getAccountState() != 102) {
                registerCallback();
            } else {
                callbackReceived = true;
            }

            FollowRequest followRequest = new FollowRequest(followedIds, unfollowedIds);
            // execute() blocks, so this must run on the task's worker thread, not the main thread.
            Response<Object> response = api.getPostApi().updateTagFollows(followRequest).execute();
            if (response.isSuccessful()) {
                // Follows and unfollows are merged so both kinds are marked synced in one Realm
                // call.
                List<String> followAndUnfollowIds = new ArrayList<String>();
                if (followedIds != null && followedIds.size() > 0) {
                    followAndUnfollowIds.addAll(followedIds);
                }
                if (unfollowedIds != null && unfollowedIds.size() > 0) {
                    followAndUnfollowIds.addAll(unfollowedIds);
                }
                RealmHelper.getInstance().markHashTagsSynced(followAndUnfollowIds);
                if (syncRemote) {
                    // Removes rows already marked synced, which includes the ones just marked
                    // above.
                    RealmHelper.getInstance().deleteSyncedHashTags();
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
        if (listener != null){
            listener.onFlagChanged(result);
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
