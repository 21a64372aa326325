/*
 * Uploads the locally recorded like and unlike summary to the server once the account refresh has
 * reported back, waiting at most about 30 seconds. syncFollowing resets a shared static flag, asks
 * the account manager to refresh, and polls the flag. It then sends the summary from Realm. On
 * success it records the sync time, marks every sent id synced, and with syncRemote deletes the
 * synced rows. It returns no result, and this class defines no onPostExecute.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.data.users.CardLikeRequest;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.network.api.ApiServices;
import com.daltavex.hindapp.ui.callbacks.StatusListener;
import com.crashlytics.android.Crashlytics;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class SyncFollowingTask extends AppAsyncTask {
    /**
     * Package-visible so SyncFollowingTaskInjector can set it during the inject call in the
     * constructor.
     */
    ApiServices api;
    /**
     * Static, so all instances share one flag; volatile so the worker thread sees the write made
     * by the callback.
     */
    public static volatile boolean callbackReceived;
    private boolean syncRemote;

    public SyncFollowingTask(boolean syncRemote) {
        this.syncRemote = syncRemote;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    private void waitForCallback() {
        // wait up to 30 seconds for the account callback
        long totalWait = 200;
        // Starting at 200 and adding 200 per pass, the loop sleeps at most 149 times, about 29.8
        // seconds. An interrupt is logged and polling continues.
        while (!callbackReceived && totalWait < 30000) {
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
            }
        });
    }

    public Void syncFollowing() {
        try {
            if (MainApplication.getPrefs().getAccountState() != 102) {
                // Cleared before registering so a value left by an earlier run cannot end the wait
                // early.
                callbackReceived = false;
                registerCallback();
            } else {
                callbackReceived = true;
            }
            waitForCallback();

            // Null requests are tolerated below: nothing is added to the synced list.
            CardLikeRequest likeRequest = RealmHelper.getInstance().getLikeCommentSummary();
            Response<Object> response = api.getPostApi().syncLikes(likeRequest).execute();
            if (response.isSuccessful()) {
                // The sync time is updated only after a successful response.
                MainApplication.getPrefs().updateLastSyncTime();
                List<String> syncedIds = new ArrayList<String>();
                if (likeRequest != null && likeRequest.getLikeIds() != null && likeRequest.getLikeIds().size() > 0) {
                    syncedIds.addAll(likeRequest.getLikeIds());
                }
                if (likeRequest != null && likeRequest.getUnlikeIds() != null && likeRequest.getUnlikeIds().size() > 0) {
                    syncedIds.addAll(likeRequest.getUnlikeIds());
                }
                RealmHelper.getInstance().markLikeCommentsSynced(syncedIds);
                if (syncRemote) {
                    RealmHelper.getInstance().deleteSyncedLikeComments();
                }
            } else {
                // Failures leave the rows unsynced so a later run resends them.
                AppUtils.handleHttpError(response.code(), null);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return null;
    }

    @Override
    public Object compute() {
        return syncFollowing();
    }
}
