/*
 * Declares the contract of the app's dependency container. It has getters for two OkHttpClients,
 * ApiServices, Gson, a MainApplication and a ProfileSyncTask, a long run of TaskLauncher getters,
 * and inject overloads for tasks, the application class, AuthAuthenticator and OptionsLayout. A
 * class implementing it must supply every method. Callers ask for ready objects through the
 * getters and pass objects they built themselves to inject.
 */
package com.daltavex.hindapp.component;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.network.api.ApiServices;
import com.daltavex.hindapp.network.api.AuthAuthenticator;
import com.daltavex.hindapp.tasks.ActivityRequestTask;
import com.daltavex.hindapp.tasks.CardFetchTask;
import com.daltavex.hindapp.tasks.CardReplyTask;
import com.daltavex.hindapp.tasks.CardSearchFetchTask;
import com.daltavex.hindapp.tasks.CardsFetchTask;
import com.daltavex.hindapp.tasks.ConfigSyncTask;
import com.daltavex.hindapp.tasks.DistrictListTask;
import com.daltavex.hindapp.tasks.DocumentUploadTask;
import com.daltavex.hindapp.tasks.FeedCardLoadTask;
import com.daltavex.hindapp.tasks.FeedCardsLoadTask;
import com.daltavex.hindapp.tasks.FeedRefreshTask;
import com.daltavex.hindapp.tasks.FeedRefreshTask2;
import com.daltavex.hindapp.tasks.FeedSyncTask;
import com.daltavex.hindapp.tasks.FetchCommentsTask;
import com.daltavex.hindapp.tasks.FetchInnerCommentsTask;
import com.daltavex.hindapp.tasks.FollowUsersTask;
import com.daltavex.hindapp.tasks.ApiRequestTask;
import com.daltavex.hindapp.tasks.ServiceHolder;
import com.daltavex.hindapp.tasks.ItemStateTask;
import com.daltavex.hindapp.tasks.ItemsLoadTask;
import com.daltavex.hindapp.tasks.ItemsPageTask;
import com.daltavex.hindapp.tasks.ListFetchTask;
import com.daltavex.hindapp.tasks.LoadCardDataTask;
import com.daltavex.hindapp.tasks.LoadCardDataTask2;
import com.daltavex.hindapp.tasks.LoadCountTask;
import com.daltavex.hindapp.tasks.LoadModelTask;
import com.daltavex.hindapp.tasks.LoadRankedListTask;
import com.daltavex.hindapp.tasks.LocationSearchTask;
import com.daltavex.hindapp.tasks.NotificationRegisterTask;
import com.daltavex.hindapp.tasks.PostModelActionTask;
import com.daltavex.hindapp.tasks.ProfileSyncTask;
import com.daltavex.hindapp.tasks.RemoveCountTask;
import com.daltavex.hindapp.tasks.ReportCardTask;
import com.daltavex.hindapp.tasks.ResultEventTask;
import com.daltavex.hindapp.tasks.SearchTask;
import com.daltavex.hindapp.tasks.StateSyncTask;
import com.daltavex.hindapp.tasks.StatusFetchTask;
import com.daltavex.hindapp.tasks.SyncFollowingTask;
import com.daltavex.hindapp.tasks.TagCardsTask;
import com.daltavex.hindapp.tasks.TagsFetchTask;
import com.daltavex.hindapp.tasks.TagsFetchTask2;
import com.daltavex.hindapp.tasks.TaskLauncher;
import com.daltavex.hindapp.tasks.TrendingFeedTask;
import com.daltavex.hindapp.tasks.UpdateFieldTask;
import com.daltavex.hindapp.tasks.UpdateFollowsTask;
import com.daltavex.hindapp.tasks.UploadProfilePhotoTask;
import com.daltavex.hindapp.tasks.UserCardsTask;
import com.daltavex.hindapp.tasks.UserPostsTask2;
import com.daltavex.hindapp.tasks.UserProfileSyncTask;
import com.daltavex.hindapp.tasks.UsersFetchTask;
import com.daltavex.hindapp.tasks.UsersFetchTask2;
import com.daltavex.hindapp.ui.customviews.OptionsLayout;
import com.google.gson.Gson;

import okhttp3.OkHttpClient;

/**
 * Single access point for the shared HTTP clients, ApiServices, TaskLauncher and Gson instance,
 * plus one inject overload per class that receives dependencies. Java picks an overload by the
 * argument's declared type at the call site, not by its runtime class.
 */
public interface AppComponent {

    /**
     * getHttpClient and getImageHttpClient are separate methods. Each caller chooses a client by
     * which one it calls, so switching a caller to the other getter changes which client serves
     * its requests.
     */
    OkHttpClient getHttpClient();

    OkHttpClient getImageHttpClient();

    /**
     * Despite the method name, the declared return type is ApiServices.
     */
    ApiServices getRepository();

    /**
     * Returns a TaskLauncher, the same type as the manager-named getters further down.
     */
    TaskLauncher getPreferences();

    /**
     * Take Gson from here rather than from new Gson(), so that any configuration the container
     * applies is the same for every caller.
     */
    Gson getGson();

    /**
     * The overload is chosen at compile time from the argument's declared type. A variable typed
     * FetchCommentsTask selects this method, while the same object held in an Object variable
     * matches no inject overload and does not compile.
     */
    void inject(FetchCommentsTask fetchCommentsTask);

    void inject(ConfigSyncTask configSyncTask);

    void inject(StateSyncTask stateSyncTask);

    void inject(DistrictListTask districtListTask);

    void inject(TrendingFeedTask trendingFeedTask);

    void inject(TagCardsTask tagCardsTask);

    void inject(ItemsPageTask itemsPageTask);

    void inject(UserCardsTask userCardsTask);

    void inject(FetchInnerCommentsTask fetchInnerCommentsTask);

    void inject(ItemsLoadTask itemsLoadTask);

    void inject(ListFetchTask listFetchTask);

    void inject(StatusFetchTask statusFetchTask);

    void inject(TagsFetchTask tagsFetchTask);

    void inject(UsersFetchTask usersFetchTask);

    void inject(CardsFetchTask cardsFetchTask);

    void inject(UserPostsTask2 userPostsTask2);

    void inject(FollowUsersTask followUsersTask);

    void inject(UpdateFollowsTask updateFollowsTask);

    void inject(SearchTask searchTask);

    void inject(SyncFollowingTask syncFollowingTask);

    /**
     * LoadCardDataTask2 has its own overload below, so an argument typed LoadCardDataTask2
     * resolves there and not here. The same holds for the other numbered task pairs.
     */
    void inject(LoadCardDataTask loadCardDataTask);

    void inject(LoadCardDataTask2 loadCardDataTask2);

    void inject(FeedRefreshTask feedRefreshTask);

    void inject(LocationSearchTask locationSearchTask);

    void inject(NotificationRegisterTask notificationRegisterTask);

    void inject(CardFetchTask cardFetchTask);

    void inject(CardSearchFetchTask cardSearchFetchTask);

    void inject(FeedCardsLoadTask feedCardsLoadTask);

    void inject(UserProfileSyncTask userProfileSyncTask);

    /**
     * ProfileSyncTask is also the return type of getLocationSyncTask.
     */
    void inject(ProfileSyncTask profileSyncTask);

    void inject(ActivityRequestTask activityRequestTask);

    void inject(ResultEventTask resultEventTask);

    void inject(TagsFetchTask2 tagsFetchTask2);

    void inject(UsersFetchTask2 usersFetchTask2);

    void inject(FeedSyncTask feedSyncTask);

    void inject(FeedCardLoadTask feedCardLoadTask);

    void inject(FeedRefreshTask2 feedRefreshTask2);

    void inject(UploadProfilePhotoTask uploadProfilePhotoTask);

    void inject(ReportCardTask reportCardTask);

    void inject(PostModelActionTask postModelActionTask);

    void inject(LoadCountTask loadCountTask);

    void inject(RemoveCountTask removeCountTask);

    void inject(ItemStateTask itemStateTask);

    void inject(CardReplyTask cardReplyTask);

    void inject(LoadModelTask loadModelTask);

    void inject(DocumentUploadTask documentUploadTask);

    void inject(UpdateFieldTask updateFieldTask);

    void inject(LoadRankedListTask loadRankedListTask);

    /**
     * These three receivers are not tasks. The application class, AuthAuthenticator and
     * OptionsLayout use the same inject entry point.
     */
    void inject(MainApplication mainApplication);

    void inject(AuthAuthenticator authAuthenticator);

    void inject(OptionsLayout optionsLayout);

    /**
     * ServiceHolder and ApiRequestTask have separate overloads. An object held through one of
     * these declared types goes through that type's overload, even if its runtime class has its
     * own overload above.
     */
    void inject(ServiceHolder serviceHolder);

    /**
     * A new class that extends ApiRequestTask but has no overload of its own falls through to this
     * one. A new class outside these hierarchies has no matching overload and will not compile
     * until one is added.
     */
    void inject(ApiRequestTask apiRequestTask);

    /**
     * Callers reach the shared TaskLauncher under these manager names; one launcher serves them
     * all.
     */
    TaskLauncher getTaskLauncher();

    /**
     * Adding another launcher name here forces every class implementing this interface to provide
     * it. The return type stays TaskLauncher.
     */
    TaskLauncher getTaskManager();

    TaskLauncher getDataManager();

    TaskLauncher getDataService();

    TaskLauncher getApiRepository();

    TaskLauncher getAccountManager();

    TaskLauncher getAppStateManager();

    TaskLauncher getCardRepository();

    TaskLauncher getCardUploader();

    TaskLauncher getFeedRepository();

    TaskLauncher getNetworkManager();

    TaskLauncher getProfileManager();

    TaskLauncher getRegistrationHelper();

    TaskLauncher getReplyDao();

    TaskLauncher getReportManager();

    TaskLauncher getSyncHelper();

    TaskLauncher getUserManager();

    /**
     * The same ApiServices as getRepository.
     */
    ApiServices getApiServices();

    /**
     * A new location register task on every call; the caller starts it.
     */
    ProfileSyncTask getLocationSyncTask();

    /**
     * The application keeps the playback flags.
     */
    MainApplication getPlaybackState();
}
