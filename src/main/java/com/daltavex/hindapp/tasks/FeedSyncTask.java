/*
 * Uploads locally cached like and unlike changes to the server in the background. loadFeed first
 * reads the pending changes and may start a user registration, waiting for its callback through
 * the shared static feedReady flag. It then sends the changes and marks the sent ids as synced in
 * the local store. Every failure path returns false, and the completion callbacks do nothing with
 * the result.
 */
package com.daltavex.hindapp.tasks;

import androidx.annotation.WorkerThread;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.network.api.ApiServices;
import com.daltavex.hindapp.data.users.CardLikeRequestBody;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.ui.callbacks.StatusListener;
import com.crashlytics.android.Crashlytics;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class FeedSyncTask extends AppAsyncTask<Boolean> {

    @Inject
    public ApiServices apiService;

    private boolean refreshAfterSync = false;
    /**
     * Static and volatile: the registration callback writes it on another thread and the worker
     * polls it. Every new instance clears it.
     */
    public static volatile boolean feedReady = false;

    public FeedSyncTask(boolean refreshAfterSync) {

        MainApplication.getInstance().getAppComponent().inject(this);

        this.refreshAfterSync = refreshAfterSync;
        feedReady = false;
    }

    @WorkerThread
    public Boolean loadFeed() {

        try {
            CardLikeRequestBody likeRequest = RealmHelper.getInstance().getLikeCacheSummary();
            // With no pending changes nothing is sent and the task returns false.
            if (likeRequest != null) {
                long timeout = 200;
                // When the stored registered version equals 102, registration is skipped and the
                // wait below ends at once.
                if(MainApplication.getPrefs().getUserRegisteredVersion()!=102){
                    requestPrefetch();
                }else {
                    feedReady = true;
                }
                // Polls every 200 ms. timeout runs 200, 400, … up to 29800, so there are at most
                // 149 sleeps, about 30 seconds, and the sync proceeds even if the callback never
                // came.
                while (!feedReady && timeout < 30000) {
                    timeout += 200;
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException ignored) {
                        Crashlytics.logException(ignored);
                        // Restores the interrupt flag and gives up without sending anything.
                        Thread.currentThread().interrupt();
                        return false;
                    }
                }
                Response<Object> response = apiService.getPostApi().syncLikes(likeRequest).execute();
                if (response.isSuccessful()) {
                    // Both like and unlike ids count as synced after one successful upload.
                    List<String> list = new ArrayList<>();
                    if(likeRequest.getLikeIds()!=null && likeRequest.getLikeIds().size()>0){
                        list.addAll(likeRequest.getLikeIds());
                    }
                    if(likeRequest.getUnlikeIds()!=null && likeRequest.getUnlikeIds().size()>0){
                        list.addAll(likeRequest.getUnlikeIds());
                    }
                    RealmHelper.getInstance().markLikesSynced(list);

                    if(refreshAfterSync) {
                        RealmHelper.getInstance().deleteSyncedLikes();
                    }
                    return true;
                } else {
                    AppUtils.handleDeepLink(response.code(), null);
                }
            }
        } catch (Exception ignored) {
            Crashlytics.logException(ignored);
            return false;
        }
        return false;
    }

    private void requestPrefetch() {
        MainApplication.getInstance().getAppComponent().getRegistrationHelper().registerUser(null, new StatusListener() {
            @Override
            public void onStatusReceived(boolean success, boolean stopping, String message) {
                feedReady = true;
            }
        });
    }

    @Override
    protected void onPostExecute(Boolean result) {
    }

    @Override
    protected void onCancelled(Boolean result) {
    }

    @Override
    public Boolean compute() {
        return loadFeed();
    }
}
