/*
 * Starts and tracks the app's background tasks, keeping one field per kind of task. Most start
 * methods first check that field with isTaskRunning and do nothing while the previous task of that
 * kind is still running. The others start a new task on every call, so only the latest one stays
 * reachable. Cancel methods act on whatever task the field currently holds. The second half adds
 * alias methods, each forwarding to one start method, and getters that return this same launcher
 * under service names.
 */
package com.daltavex.hindapp.tasks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.data.users.CardTagReport;
import com.daltavex.hindapp.data.users.CommentReportRequest;
import com.daltavex.hindapp.data.users.UserItem;
import com.daltavex.hindapp.data.users.UserReportRequest;
import com.daltavex.hindapp.helpers.AppConstants;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.helpers.UserDataHelper;
import com.daltavex.hindapp.models.CardDraft;
import com.daltavex.hindapp.models.DocumentUploadModel;
import com.daltavex.hindapp.models.DocumentUrlSet;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.models.Language;
import com.daltavex.hindapp.models.TagModel;
import com.daltavex.hindapp.models.UserProfile;
import com.daltavex.hindapp.ui.callbacks.BatchLoadListener;
import com.daltavex.hindapp.ui.callbacks.FlagListener;
import com.daltavex.hindapp.ui.callbacks.GroupedListener;
import com.daltavex.hindapp.ui.callbacks.ResponseListener;
import com.daltavex.hindapp.ui.callbacks.StatusCallback;
import com.daltavex.hindapp.ui.callbacks.StatusListener;
import com.daltavex.hindapp.ui.callbacks.VisibilityListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskLauncher {
    private CardsFetchTask cardsFetchTask;
    private StateSyncTask stateSyncTask;
    /**
     * Package-private, unlike the other slots, so other classes in this package can reach them.
     * cacheWarmTask holds a FeedRefreshTask, a different class from FeedRefreshTask2.
     */
    FeedRefreshTask2 feedRefreshTask;
    FeedRefreshTask cacheWarmTask;
    private ConfigSyncTask configSyncTask;
    private NotificationRegisterTask notificationRegisterTask;
    private CleanDbTask cleanDbTask;
    private ProfileSyncTask profileSyncTask;
    private VideoCacheTrimTask videoCacheTrimTask;
    private FeedCardsLoadTask feedCardsLoadTask;
    private LoadCardDataTask loadCardDataTask;
    private LoadCardDataTask2 loadCardDataTask2;
    private FeedCardLoadTask feedCardLoadTask;
    private UploadProfilePhotoTask uploadPhotoTask;
    private UserProfileSyncTask userProfileSyncTask;
    private DocumentUploadTask uploadTask;
    private UserPostsTask userPostsTask;
    private UserMentionsTask userMentionsTask;
    private LoadCountTask loadCountTask;
    private ReportCardTask reportCardTask;
    private FeedSyncTask feedSyncTask;
    private UpdateFollowsTask updateFollowsTask;
    private HashTagCardsTask hashTagCardsTask;
    private FollowUsersTask followUsersTask;
    private ResultEventTask resultEventTask;
    private ActivityRequestTask activityRequestTask;
    private RemoveCountTask removeCountTask;
    private SyncFollowingTask syncFollowingTask;
    private UserRepliesRequest userRepliesRequest;
    private TrendingVideosTask trendingVideosTask;
    private PostModelActionTask postModelActionTask;
    private UserPostsTask2 myPostsTask;

    MainApplication application;

    public TaskLauncher(MainApplication application) {
        this.application = application;
    }

    /**
     * Null, PENDING and FINISHED tasks all count as not running, so a finished task in a slot
     * never blocks a new start.
     */
    public static boolean isTaskRunning(AppAsyncTask task) {
        return task != null && task.getStatus() == AsyncTask.Status.RUNNING;
    }

    /**
     * Cancels with interruption allowed. A null task is ignored, and any exception from cancel is
     * swallowed.
     */
    public static void cancelTask(AppAsyncTask task) {
        try {
            if (task != null) {
                task.cancel(true);
            }
        } catch (Exception ignored) {}
    }

    /**
     * Guarded by its own slot, so it can run at the same time as a FeedRefreshTask2 feed refresh.
     */
    public void startCacheWarm() {
        if (!TaskLauncher.isTaskRunning(cacheWarmTask)) {
            cacheWarmTask = new FeedRefreshTask();
            cacheWarmTask.start();
        }
    }

    /**
     * Unguarded. Each call overwrites feedCardLoadTask, so clearPendingUploads can only cancel the
     * task from the latest call.
     */
    public void startCardLoad(Activity activity, List<String> cardIds) {
        feedCardLoadTask = new FeedCardLoadTask(activity, cardIds);
        feedCardLoadTask.start();
    }

    /**
     * Also unguarded. It shares clearPendingUploads with startCardLoad, which cancels only the
     * latest task stored here.
     */
    public void startCardDataLoad(Activity activity, List<String> cardIds, int priority) {
        loadCardDataTask = new LoadCardDataTask(activity, cardIds, priority);
        loadCardDataTask.start();
    }

    /**
     * Unguarded. The slot is replaced on each call and no method here cancels it.
     */
    public void startGroupedCardLoad(Activity activity, List<String> cardIds, GroupedListener callback) {
        loadCardDataTask2 = new LoadCardDataTask2(activity, cardIds, callback);
        loadCardDataTask2.start();
    }

    /**
     * Not guarded, so cancelCardFetch can only reach the task from the most recent call.
     */
    public void startCardFetch(Context activity, String feedKey, int bucket, String cardId, boolean isReply) {
        feedCardsLoadTask = new FeedCardsLoadTask(activity, feedKey, bucket, cardId, isReply);
        feedCardsLoadTask.start();
    }

    /**
     * While a report is running, a second report is dropped rather than queued.
     */
    public void startCardReport(CardTagReport report, String feedKey, int type) {
        if (!TaskLauncher.isTaskRunning(reportCardTask)) {
            reportCardTask = new ReportCardTask(report, feedKey, type);
            reportCardTask.start();
        }
    }

    /**
     * While a request is running, the new listener is never called, because no task is created for
     * it.
     */
    public void startActivityRequest(CommentReportRequest report, ResponseListener responseListener, Activity activity) {
        if (!TaskLauncher.isTaskRunning(activityRequestTask)) {
            activityRequestTask = new ActivityRequestTask(report, responseListener, activity);
            activityRequestTask.start();
        }
    }

    public void startResultEvent(UserReportRequest responseListener) {
        if (!TaskLauncher.isTaskRunning(resultEventTask)) {
            resultEventTask = new ResultEventTask(responseListener);
            resultEventTask.start();
        }
    }

    public void startSettingsSave(UserProfile userProfile, StatusListener statusListener) {
        // Besides the running check, nothing starts while the stored registered-version preference
        // equals 102.
        if (!isTaskRunning(userProfileSyncTask) && 102 != MainApplication.getPrefs().getUserRegisteredVersion()) {
            userProfileSyncTask = new UserProfileSyncTask(userProfile, statusListener);
            userProfileSyncTask.start();
        }
    }

    public void startDocumentUpload(UserProfile userProfile, File mFileTemp, String hmac, StatusListener listener) {
        if (!isTaskRunning(uploadPhotoTask)) {
            uploadPhotoTask = new UploadProfilePhotoTask(userProfile, mFileTemp, hmac, listener);
            uploadPhotoTask.start();
        }
    }

    /**
     * Unguarded. Each call starts its own PostModelActionTask with the given draft.
     */
    public void startProfileFetch(CardDraft cardDraft) {
        postModelActionTask = new PostModelActionTask(cardDraft);
        postModelActionTask.start();
    }

    /**
     * A logged-out user gets no task and no callback. When there are no follow states, the
     * listener is told true at once, and on a new feed the synced hashtags are deleted first.
     * While a task is running, the new listener is dropped.
     */
    public void startFollowHashTags(FlagListener listener, boolean isNewFeed) {
        if (!UserDataHelper.isLoggedIn()) {
            return;
        }
        HashMap<String, Boolean> hashTags = RealmHelper.getInstance().getHashTagFollowStates();
        if (hashTags == null || hashTags.size() == 0) {
            if (isNewFeed) {
                RealmHelper.getInstance().deleteSyncedHashTags();
            }
            if (listener != null) {
                listener.onFlagChanged(true);
            }
            return;
        }
        if (!TaskLauncher.isTaskRunning(followUsersTask)) {
            followUsersTask = new FollowUsersTask(hashTags, listener, isNewFeed);
            followUsersTask.start();
        }
    }

    /**
     * Same rules as startFollowHashTags, but it reads the user follow states and clears synced follow
     * users on a new feed.
     */
    public void startFollowUsers(VisibilityListener listener, boolean isNewFeed) {
        if (!UserDataHelper.isLoggedIn()) {
            return;
        }
        HashMap<String, Boolean> listOfFollows = RealmHelper.getInstance().getFollowStates();
        if (listOfFollows == null || listOfFollows.size() == 0) {
            if (isNewFeed) {
                RealmHelper.getInstance().deleteSyncedFollowUsers();
            }
            if (listener != null) {
                listener.onVisibilityChanged(true);
            }
            return;
        }
        if (!TaskLauncher.isTaskRunning(updateFollowsTask)) {
            updateFollowsTask = new UpdateFollowsTask(listOfFollows, listener, isNewFeed);
            updateFollowsTask.start();
        }
    }

    /**
     * Wraps one file in a single-item list. It shares the uploadTask slot with startUpload, and
     * both start a task on every call.
     */
    public void startUploadSingle(String fileName, int type) {
        List<DocumentUploadModel> uploadedModels = new ArrayList<>();
        DocumentUploadModel responseModel = new DocumentUploadModel(type, fileName);
        uploadedModels.add(responseModel);
        uploadTask = new DocumentUploadTask(uploadedModels);
        uploadTask.start();
    }

    /**
     * Unguarded, like startRemoveCount and startTrendingVideos. Overlapping calls each run their
     * own task.
     */
    public void startLoadCount(String cardId, StatusCallback statusCallback) {
        loadCountTask = new LoadCountTask(cardId, statusCallback);
        loadCountTask.start();
    }

    public void startTrendingVideos(String fetchString, BatchLoadListener batchLoadListener) {
        trendingVideosTask = new TrendingVideosTask(fetchString, batchLoadListener);
        trendingVideosTask.start();
    }

    public void startRemoveCount(String cardId, StatusCallback statusCallback) {
        removeCountTask = new RemoveCountTask(cardId, statusCallback);
        removeCountTask.start();
    }

    public void startUserPosts(final String userId, final String cursor, BatchLoadListener<UserItem> batchLoadListener) {
        if (!TaskLauncher.isTaskRunning(userPostsTask)) {
            userPostsTask = new UserPostsTask(userId, cursor, batchLoadListener);
            userPostsTask.start();
        }
    }

    public void startUserMentions(final String userId, final String cursor, BatchLoadListener<UserItem> batchLoadListener) {
        if (!TaskLauncher.isTaskRunning(userMentionsTask)) {
            userMentionsTask = new UserMentionsTask(userId, cursor, batchLoadListener);
            userMentionsTask.start();
        }
    }

    public void startUserReplies(final String userId, final String offset, BatchLoadListener<UserItem> batchLoadListener) {
        if (!TaskLauncher.isTaskRunning(userRepliesRequest)) {
            userRepliesRequest = new UserRepliesRequest(userId, offset, batchLoadListener);
            userRepliesRequest.start();
        }
    }

    public void startHashTagCards(final String offset, final String hashTag, BatchLoadListener<TagModel> batchLoadListener) {
        if (!TaskLauncher.isTaskRunning(hashTagCardsTask)) {
            hashTagCardsTask = new HashTagCardsTask(offset, hashTag, batchLoadListener);
            hashTagCardsTask.start();
        }
    }

    public void startLoginWithCredentials(String accessToken, String credential) {
        // A new task starts when none is running or when the running one does not match the given
        // key. For example, with a task running for key A, a call for B starts a second task and
        // overwrites the slot, while a repeat call for A is skipped.
        if (cardsFetchTask == null || !isTaskRunning(cardsFetchTask) || !cardsFetchTask.matchesFeedKey(accessToken)) {
            cardsFetchTask = new CardsFetchTask(accessToken, credential);
            cardsFetchTask.start();
        }
    }

    /**
     * The task is kept in no slot, so it can be neither checked nor cancelled here.
     */
    public void startDocumentUrlUpload(String textToSpeechUrl, String languageName, String modelType) {
        new DocumentUploadTask(new DocumentUrlSet(textToSpeechUrl, languageName, modelType)).start();
    }

    public void startUpload(List<DocumentUploadModel> uploadModels) {
        uploadTask = new DocumentUploadTask(uploadModels);
        uploadTask.start();
    }

    /**
     * On a new feed the synced likes are deleted even when a sync task is already running and no
     * new one starts.
     */
    public void startLikeCacheSync(boolean isNewFeed) {
        if (!UserDataHelper.isLoggedIn()) {
            return;
        }
        if (isNewFeed) {
            RealmHelper.getInstance().deleteSyncedLikes();
        }
        if (!TaskLauncher.isTaskRunning(feedSyncTask)) {
            feedSyncTask = new FeedSyncTask(isNewFeed);
            feedSyncTask.start();
        }
    }

    /**
     * A feed refresh cancels any running config sync and always starts a fresh one. Otherwise a
     * new one starts only when none is running.
     */
    public void startNotificationSync(boolean feedRefresh, boolean userRefresh) {
        if (feedRefresh) {
            TaskLauncher.cancelTask(configSyncTask);
        }
        if (feedRefresh || !TaskLauncher.isTaskRunning(configSyncTask)) {
            configSyncTask = new ConfigSyncTask(feedRefresh, userRefresh);
            configSyncTask.start();
        }
    }

    /**
     * The tenant is read from preferences at start time, and lazy loading is always off on this
     * path.
     */
    public void startFeedRefreshWithFlags(boolean always, boolean handleStateUpdate, boolean userRefresh) {
        if (!TaskLauncher.isTaskRunning(feedRefreshTask)) {
            Language tenant = MainApplication.getPrefs().getTenant();
            feedRefreshTask = new FeedRefreshTask2(always, handleStateUpdate, tenant, userRefresh, false);
            feedRefreshTask.start();
        }
    }

    public void startNotificationRegister() {
        if (!TaskLauncher.isTaskRunning(notificationRegisterTask)) {
            notificationRegisterTask = new NotificationRegisterTask();
            notificationRegisterTask.start();
        }
    }

    public void startLikeCommentSync(boolean isNewFeed) {
        if (!UserDataHelper.isLoggedIn()) {
            return;
        }
        // Returns without a task when nothing is unsynced. The cleanup below runs only in that
        // case and only on a new feed.
        if (RealmHelper.getInstance().getUnsyncedLikeCommentCount() == 0) {
            if (isNewFeed) {
                RealmHelper.getInstance().deleteSyncedFollowUsers();
            }
            return;
        }
        if (!TaskLauncher.isTaskRunning(syncFollowingTask)) {
            syncFollowingTask = new SyncFollowingTask(isNewFeed);
            syncFollowingTask.start();
        }
    }

    public void startCleanDb() {
        if (!TaskLauncher.isTaskRunning(cleanDbTask)) {
            cleanDbTask = new CleanDbTask();
            cleanDbTask.start();
        }
    }

    public void startProfileSync(boolean isLogin) {
        if (!TaskLauncher.isTaskRunning(profileSyncTask)) {
            profileSyncTask = new ProfileSyncTask(isLogin);
            profileSyncTask.start();
        }
    }

    public void startVideoCacheTrim() {
        if (!TaskLauncher.isTaskRunning(videoCacheTrimTask)) {
            videoCacheTrimTask = new VideoCacheTrimTask();
            videoCacheTrimTask.start();
        }
    }

    /**
     * Reaches only the most recently started card fetch.
     */
    public void cancelCardFetch() {
        if (isTaskRunning(feedCardsLoadTask)) {
            feedCardsLoadTask.cancel(true);
        }
    }

    public void cancelFollowUsers() {
        if (isTaskRunning(updateFollowsTask)) {
            updateFollowsTask.cancel(true);
        }
    }

    public void cancelSettingsSave() {
        if (isTaskRunning(userProfileSyncTask)) {
            userProfileSyncTask.cancel(true);
        }
    }

    /**
     * Shares the profileSyncTask slot with startProfileSync, so either call is skipped while the other's
     * task is running.
     */
    public void startProfileSyncDefault() {
        if (!TaskLauncher.isTaskRunning(profileSyncTask)) {
            profileSyncTask = new ProfileSyncTask();
            profileSyncTask.start();
        }
    }

    /**
     * Unguarded. Each call replaces myPostsTask with a new task.
     */
    public void startMyPostsLoad() {
        myPostsTask = new UserPostsTask2();
        myPostsTask.start();
    }

    /**
     * Guarded by stateSyncTask, which no other method in this class starts.
     */
    public void startConfigFetch() {
        if (!isTaskRunning(stateSyncTask)) {
            stateSyncTask = new StateSyncTask();
            stateSyncTask.start();
        }
    }

    /*
     * Facade names. Callers reach this launcher under several manager names (data manager, task
     * manager, user manager, report manager ...); each name below only hands over to the start
     * method above that does the work.
     */

    public void cleanDatabase() {
        startCleanDb();
    }

    public void cleanVideos() {
        startVideoCacheTrim();
    }

    /**
     * Hides the cached main-feed cards, so the next feed fetch fills the feed anew.
     */
    public void clearCache() {
        RealmHelper.getInstance().clearFeedCards();
    }

    /**
     * Uses false for both handleStateUpdate and userRefresh, so no read-later sync takes place.
     */
    public void fetchFeed(boolean always) {
        startFeedRefreshWithFlags(always, false, false);
    }

    public void fetchFeed(boolean always, boolean handleStateUpdate, boolean userRefresh) {
        startFeedRefreshWithFlags(always, handleStateUpdate, userRefresh);
    }

    public void refreshFeed(boolean always, boolean handleStateUpdate, boolean userRefresh) {
        startFeedRefreshWithFlags(always, handleStateUpdate, userRefresh);
    }

    /**
     * Three flags route this to the feed refresh. The two-flag refreshData further down routes to
     * the notification sync instead.
     */
    public void refreshData(boolean always, boolean handleStateUpdate, boolean userRefresh) {
        startFeedRefreshWithFlags(always, handleStateUpdate, userRefresh);
    }

    public void refreshUserContent(boolean always, boolean handleStateUpdate, boolean userRefresh) {
        startFeedRefreshWithFlags(always, handleStateUpdate, userRefresh);
    }

    public void resetFeedState(boolean always, boolean handleStateUpdate, boolean userRefresh) {
        startFeedRefreshWithFlags(always, handleStateUpdate, userRefresh);
    }

    public void refresh(boolean always, boolean handleStateUpdate, boolean userRefresh) {
        startFeedRefreshWithFlags(always, handleStateUpdate, userRefresh);
    }

    /**
     * userRefresh defaults to false.
     */
    public void fetchNotifications(boolean feedRefresh) {
        startNotificationSync(feedRefresh, false);
    }

    public void fetchNotifications(boolean feedRefresh, boolean userRefresh) {
        startNotificationSync(feedRefresh, userRefresh);
    }

    public void refreshData(boolean feedRefresh, boolean userRefresh) {
        startNotificationSync(feedRefresh, userRefresh);
    }

    public void refreshUserState(boolean feedRefresh, boolean userRefresh) {
        startNotificationSync(feedRefresh, userRefresh);
    }

    public void markLocationChanged(boolean feedRefresh, boolean userRefresh) {
        startNotificationSync(feedRefresh, userRefresh);
    }

    public void updateState(boolean feedRefresh, boolean userRefresh) {
        startNotificationSync(feedRefresh, userRefresh);
    }

    public void fetchUserPolls() {
        startMyPostsLoad();
    }

    /**
     * Sends the locally pending hashtag follows, user follows and likes, keeping the synced rows.
     */
    public void syncPendingActions() {
        startFollowHashTags(null, false);
        startFollowUsers(null, false);
        startLikeCommentSync(false);
        startLikeCacheSync(false);
    }

    /**
     * Same rules as startFollowHashTags, including the immediate true callback when there is
     * nothing to sync.
     */
    public void setFlagListener(FlagListener listener, boolean isNewFeed) {
        startFollowHashTags(listener, isNewFeed);
    }

    public void setVisibilityListener(VisibilityListener listener, boolean isNewFeed) {
        startFollowUsers(listener, isNewFeed);
    }

    public void setVisibilityEnabled(boolean isNewFeed) {
        startLikeCommentSync(isNewFeed);
    }

    public void setFlagEnabled(boolean isNewFeed) {
        startLikeCacheSync(isNewFeed);
    }

    /**
     * This overload loads cards through FeedCardLoadTask. The one taking a bucket uses
     * LoadCardDataTask and passes the bucket as its priority.
     */
    public void enqueueUploads(Activity activity, List<String> cardIds) {
        startCardLoad(activity, cardIds);
    }

    public void enqueueUploads(Activity activity, List<String> cardIds, int bucket) {
        startCardDataLoad(activity, cardIds, bucket);
    }

    /**
     * Cancels the card loads started earlier, so only the load that follows delivers its cards.
     */
    public void clearPendingUploads() {
        cancelTask(feedCardLoadTask);
        cancelTask(loadCardDataTask);
    }

    /**
     * Starts a new upload task on every call, overwriting the slot used by updateDocument.
     */
    public void refreshDocumentUploads(List<DocumentUploadModel> uploadModels) {
        startUpload(uploadModels);
    }

    /**
     * Goes straight to UserDataHelper and does not use any task slot of this launcher.
     */
    public void refreshAuthToken(UserProfile userProfile, StatusListener statusListener) {
        UserDataHelper.refreshAuthToken(userProfile, statusListener);
    }

    public void forceTokenRefresh() {
        UserDataHelper.forceTokenRefresh();
    }

    /**
     * Follows startCardFetch, so it is unguarded and only the latest fetch can be cancelled.
     */
    public void fetchCard(Context context, String feedKey, int bucket, String cardId, boolean isReply) {
        startCardFetch(context, feedKey, bucket, cardId, isReply);
    }

    public void syncConfig(boolean isNewFeed) {
        startLikeCommentSync(isNewFeed);
    }

    public void syncSettings(FlagListener listener, boolean isNewFeed) {
        startFollowHashTags(listener, isNewFeed);
    }

    public void addFlagListener(FlagListener listener, boolean isNewFeed) {
        startFollowHashTags(listener, isNewFeed);
    }

    public void syncSubscriptions(VisibilityListener listener, boolean isNewFeed) {
        startFollowUsers(listener, isNewFeed);
    }

    public void addVisibilityListener(VisibilityListener listener, boolean isNewFeed) {
        startFollowUsers(listener, isNewFeed);
    }

    /**
     * Cancels both follow syncs, so neither calls back a listener that is going away.
     */
    public void removeListeners() {
        cancelTask(followUsersTask);
        cancelFollowUsers();
    }

    /**
     * Starts the like cache sync; on a new feed, the synced likes are deleted first.
     */
    public void syncProfile(boolean isNewFeed) {
        startLikeCacheSync(isNewFeed);
    }

    public void registerForNotifications() {
        startNotificationRegister();
    }

    public void updatePushToken() {
        startNotificationRegister();
    }

    public void updateSettings() {
        startNotificationRegister();
    }

    /**
     * Shares the profileSyncTask slot, as fetchLocation, runRegisterTask and both registerLocation
     * overloads all do.
     */
    public void fetchLocation() {
        startProfileSyncDefault();
    }

    public void runRegisterTask() {
        startProfileSyncDefault();
    }

    public void registerLocation() {
        startProfileSyncDefault();
    }

    public void registerLocation(boolean isLogin) {
        startProfileSync(isLogin);
    }

    public void registerUser(UserProfile userProfile, StatusListener statusListener) {
        startSettingsSave(userProfile, statusListener);
    }

    public void syncUser(UserProfile userProfile, StatusListener statusListener) {
        startSettingsSave(userProfile, statusListener);
    }

    public void refreshAccount(UserProfile userProfile, StatusListener statusListener) {
        startSettingsSave(userProfile, statusListener);
    }

    /**
     * Passes a null profile and a null listener to the settings save, under the same running and
     * version checks.
     */
    public void refreshProfile() {
        startSettingsSave(null, null);
    }

    /**
     * The three values are passed in order as the three constructor arguments of DocumentUrlSet.
     */
    public void updateBankDocument(String photoUrl, String accountNumber, String ifsc) {
        startDocumentUrlUpload(photoUrl, accountNumber, ifsc);
    }

    public void updateDocument(String fileName, int type) {
        startUploadSingle(fileName, type);
    }

    /**
     * parentId serves as the key checked by matchesFeedKey, so a running fetch for the same parent
     * is not restarted.
     */
    public void fetchReplies(String parentId, String minCardId) {
        startLoginWithCredentials(parentId, minCardId);
    }

    /**
     * Keeps the reply count of the stored main-feed card and replaces its reply offset.
     */
    public void updateReplyOffset(String cardId, String replyOffset) {
        GenericCard card = RealmHelper.getInstance().getCard(cardId, AppConstants.ScreenTab.FEED_TAB.toString());
        if (card != null) {
            RealmHelper.getInstance().setReplyInfo(cardId, card.getReplyCount(), replyOffset);
        }
    }

    /**
     * Starts the state sync task, guarded by its own slot.
     */
    public void fetchCovidData() {
        startConfigFetch();
    }

    public void reportCard(CardTagReport report, String cardId, int type) {
        startCardReport(report, cardId, type);
    }

    public void reportComment(CommentReportRequest report, ResponseListener responseListener, Activity activity) {
        startActivityRequest(report, responseListener, activity);
    }

    public void reportUser(UserReportRequest request) {
        startResultEvent(request);
    }

    /**
     * Each call starts a new grouped load, and the callback receives that load's result.
     */
    public void fetchCards(Activity activity, List<String> cardIds, GroupedListener callback) {
        startGroupedCardLoad(activity, cardIds, callback);
    }

    public void upload(CardDraft cardDraft) {
        startProfileFetch(cardDraft);
    }

    public void updateProfile(UserProfile userProfile, File photoFile, String hmac, StatusListener listener) {
        startDocumentUpload(userProfile, photoFile, hmac, listener);
    }

    /**
     * Each call starts its own task without checking whether an earlier one is still running.
     */
    public void deleteComment(String commentId, StatusCallback statusCallback) {
        startRemoveCount(commentId, statusCallback);
    }

    public void deleteInnerComment(String commentId, StatusCallback statusCallback) {
        startLoadCount(commentId, statusCallback);
    }

    /**
     * This getter and the three below return this launcher, so every service name leads to the
     * same slots and guards.
     */
    public TaskLauncher getSyncManager() {
        return this;
    }

    public TaskLauncher getUserService() {
        return this;
    }

    public TaskLauncher getUserSettingsService() {
        return this;
    }

    public TaskLauncher getCommentService() {
        return this;
    }
}
