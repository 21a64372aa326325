/*
 * Builds and holds the app's object graph for network access, task injection and shared helpers.
 * Builder.build needs an AppModule and creates a default NetworkModule, then the private
 * constructor runs initialize, which wraps every module factory in a DoubleCheck provider.
 * DoubleCheck creates the value on the first get and returns that same value afterwards, so each
 * binding exists once per component. Objects are built only when first requested, not during
 * initialize. The inject overloads hand the shared ApiServices to task objects, and the getters
 * expose the HTTP clients, Gson, the TaskLauncher and the ApiServices from the same providers.
 */
package com.daltavex.hindapp.component;

import com.daltavex.hindapp.tasks.ServiceHolder;
import com.daltavex.hindapp.tasks.ServiceHolderInjector;
import com.daltavex.hindapp.tasks.ApiRequestTask;
import com.daltavex.hindapp.tasks.ApiRequestTaskInjector;
import com.daltavex.hindapp.tasks.FetchCommentsTask;
import com.daltavex.hindapp.tasks.FetchCommentsTaskInjector;
import com.daltavex.hindapp.tasks.ConfigSyncTask;
import com.daltavex.hindapp.tasks.ConfigSyncInjector;
import com.daltavex.hindapp.tasks.StateSyncTask;
import com.daltavex.hindapp.tasks.StateSyncInjector;
import com.daltavex.hindapp.tasks.DistrictListTask;
import com.daltavex.hindapp.tasks.DistrictListInjector;
import com.daltavex.hindapp.tasks.TrendingFeedTask;
import com.daltavex.hindapp.tasks.TrendingFeedTaskInjector;
import com.daltavex.hindapp.tasks.TagCardsTask;
import com.daltavex.hindapp.tasks.TagCardsTaskInjector;
import com.daltavex.hindapp.tasks.ItemsPageTask;
import com.daltavex.hindapp.tasks.ItemsPageTaskInjector;
import com.daltavex.hindapp.tasks.UserCardsTask;
import com.daltavex.hindapp.tasks.UserCardsTaskInjector;
import com.daltavex.hindapp.tasks.FetchInnerCommentsTask;
import com.daltavex.hindapp.tasks.FetchInnerCommentsTaskInjector;
import com.daltavex.hindapp.tasks.ItemsLoadTask;
import com.daltavex.hindapp.tasks.ItemsLoadTaskInjector;
import com.daltavex.hindapp.tasks.ListFetchTask;
import com.daltavex.hindapp.tasks.ListFetchTaskInjector;
import com.daltavex.hindapp.tasks.StatusFetchTask;
import com.daltavex.hindapp.tasks.StatusFetchTaskInjector;
import com.daltavex.hindapp.tasks.TagsFetchTask;
import com.daltavex.hindapp.tasks.TagsFetchTaskInjector;
import com.daltavex.hindapp.tasks.UsersFetchTask;
import com.daltavex.hindapp.tasks.UsersFetchTaskInjector;
import com.daltavex.hindapp.tasks.CardsFetchTask;
import com.daltavex.hindapp.tasks.CardsFetchTaskInjector;
import com.daltavex.hindapp.tasks.UserPostsTask2;
import com.daltavex.hindapp.tasks.UserPostsTaskInjector;
import com.daltavex.hindapp.tasks.FollowUsersTask;
import com.daltavex.hindapp.tasks.FollowUsersTaskInjector;
import com.daltavex.hindapp.tasks.UpdateFollowsTask;
import com.daltavex.hindapp.tasks.UpdateFollowsTaskInjector;
import com.daltavex.hindapp.tasks.SearchTask;
import com.daltavex.hindapp.tasks.SearchTaskInjector;
import com.daltavex.hindapp.tasks.SyncFollowingTask;
import com.daltavex.hindapp.tasks.SyncFollowingTaskInjector;
import com.daltavex.hindapp.tasks.LoadCardDataTask;
import com.daltavex.hindapp.tasks.LoadCardDataTaskInjector;
import com.daltavex.hindapp.tasks.LoadCardDataTask2;
import com.daltavex.hindapp.tasks.LoadCardDataTaskAccessor;
import com.daltavex.hindapp.tasks.FeedRefreshTask;
import com.daltavex.hindapp.tasks.FeedRefreshTaskAccessor;
import com.daltavex.hindapp.tasks.LocationSearchTask;
import com.daltavex.hindapp.tasks.LocationSearchTaskInjector;
import com.daltavex.hindapp.tasks.NotificationRegisterTask;
import com.daltavex.hindapp.tasks.NotificationRegisterTaskInjector;
import com.daltavex.hindapp.tasks.CardFetchTask;
import com.daltavex.hindapp.tasks.CardFetchTaskInjector;
import com.daltavex.hindapp.tasks.CardSearchFetchTask;
import com.daltavex.hindapp.tasks.CardSearchFetchTaskInjector;
import com.daltavex.hindapp.tasks.FeedCardsLoadTask;
import com.daltavex.hindapp.tasks.FeedCardsLoadTaskInjector;
import com.daltavex.hindapp.tasks.UserProfileSyncTask;
import com.daltavex.hindapp.tasks.UserProfileSyncTaskInjector;
import com.daltavex.hindapp.tasks.ProfileSyncTask;
import com.daltavex.hindapp.tasks.ProfileSyncTaskInjector;
import com.daltavex.hindapp.tasks.ActivityRequestTask;
import com.daltavex.hindapp.tasks.ActivityRequestTaskInjector;
import com.daltavex.hindapp.tasks.ResultEventTask;
import com.daltavex.hindapp.tasks.ResultEventTaskInjector;
import com.daltavex.hindapp.tasks.TagsFetchTask2;
import com.daltavex.hindapp.tasks.TagsFetchTaskInjector2;
import com.daltavex.hindapp.tasks.UsersFetchTask2;
import com.daltavex.hindapp.tasks.UsersFetchTaskInjector2;
import com.daltavex.hindapp.tasks.FeedSyncTask;
import com.daltavex.hindapp.tasks.FeedSyncTaskInjector;
import com.daltavex.hindapp.tasks.TaskLauncher;
import com.daltavex.hindapp.tasks.FeedCardLoadTask;
import com.daltavex.hindapp.tasks.FeedCardLoadTaskInjector;
import com.daltavex.hindapp.tasks.FeedRefreshTask2;
import com.daltavex.hindapp.tasks.FeedRefreshTaskInjector;
import com.daltavex.hindapp.tasks.UploadProfilePhotoTask;
import com.daltavex.hindapp.tasks.UploadProfilePhotoTaskInjector;
import com.daltavex.hindapp.tasks.ReportCardTask;
import com.daltavex.hindapp.tasks.ReportCardTaskInjector;
import com.daltavex.hindapp.tasks.PostModelActionTask;
import com.daltavex.hindapp.tasks.PostModelActionTaskInjector;
import com.daltavex.hindapp.tasks.LoadCountTask;
import com.daltavex.hindapp.tasks.LoadCountTaskInjector;
import com.daltavex.hindapp.tasks.RemoveCountTask;
import com.daltavex.hindapp.tasks.RemoveCountTaskInjector;
import com.daltavex.hindapp.tasks.ItemStateTask;
import com.daltavex.hindapp.tasks.ItemStateTaskInjector;
import com.daltavex.hindapp.tasks.CardReplyTask;
import com.daltavex.hindapp.tasks.CardReplyTaskInjector;
import com.daltavex.hindapp.tasks.LoadModelTask;
import com.daltavex.hindapp.tasks.LoadModelTaskInjector;
import com.daltavex.hindapp.tasks.DocumentUploadTask;
import com.daltavex.hindapp.tasks.DocumentUploadTaskInjector;
import com.daltavex.hindapp.tasks.UpdateFieldTask;
import com.daltavex.hindapp.tasks.UpdateFieldTaskInjector;
import com.daltavex.hindapp.tasks.LoadRankedListTask;
import com.daltavex.hindapp.tasks.LoadRankedListTaskInjector;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.di.AppModule;
import com.daltavex.hindapp.di.NetworkModule;
import com.daltavex.hindapp.di.ApplicationFactory;
import com.daltavex.hindapp.di.CacheFactory;
import com.daltavex.hindapp.di.TaskLauncherFactory;
import com.daltavex.hindapp.di.HelpersFactory;
import com.daltavex.hindapp.di.ApiServiceFactory;
import com.daltavex.hindapp.di.HeaderInterceptorFactory;
import com.daltavex.hindapp.di.ConfigFactory;
import com.daltavex.hindapp.di.GsonFactory;
import com.daltavex.hindapp.di.SessionInterceptorFactory;
import com.daltavex.hindapp.di.OkHttpClientFactory;
import com.daltavex.hindapp.di.AuthApiFactory;
import com.daltavex.hindapp.di.MapTokenApiFactory;
import com.daltavex.hindapp.di.DataApiFactory;
import com.daltavex.hindapp.di.HeaderClientFactory;
import com.daltavex.hindapp.di.SessionClientFactory;
import com.daltavex.hindapp.di.RepositoryFactory;
import com.daltavex.hindapp.di.RetrofitClientsFactory;
import com.daltavex.hindapp.di.SearchApiFactory;
import com.daltavex.hindapp.di.PostApiFactory;
import com.daltavex.hindapp.network.api.ApiServices;
import com.daltavex.hindapp.network.api.AuthAuthenticator;
import com.daltavex.hindapp.network.api.RetrofitClients;
import com.daltavex.hindapp.network.api.ApiDefinitions;
import com.daltavex.hindapp.network.interceptor.HeaderInterceptor;
import com.daltavex.hindapp.network.interceptor.SessionInterceptor;
import com.daltavex.hindapp.helpers.AppPreferences;
import com.daltavex.hindapp.ui.customviews.OptionsLayout;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * Each component owns its own set of providers, so two components from two build calls do not
 * share clients, caches or API objects.
 */
public final class AppComponentImpl implements AppComponent {
  /**
   * The MainApplication bound by AppModule; within this class it feeds only the cache factory.
   */
  private javax.inject.Provider<MainApplication> applicationProvider;

  /**
   * The one AppPreferences instance, shared by the header interceptor, the session interceptor and
   * OptionsLayout injection.
   */
  private javax.inject.Provider<AppPreferences> helpersProvider;

  /**
   * Holds the HeaderInterceptor built from the preferences; its only consumer here is
   * okHttpClientProvider.
   */
  private javax.inject.Provider<HeaderInterceptor> repositoryProvider;

  /**
   * The OkHttpClient carrying the header interceptor; RetrofitClients is built on it and
   * getHttpClient returns this same instance.
   */
  private javax.inject.Provider<OkHttpClient> okHttpClientProvider;

  /**
   * A single converter factory passed to both RetrofitClients and the OAuth API, so both parse
   * responses through one instance.
   */
  private javax.inject.Provider<retrofit2.converter.gson.GsonConverterFactory> configProvider;

  /**
   * The Cache built from the application; shared by RetrofitClients and the OAuth API.
   */
  private javax.inject.Provider<Cache> cacheProvider;

  /**
   * Combines the header client, converter and cache; all five data API interfaces below are
   * created from this one RetrofitClients object.
   */
  private javax.inject.Provider<RetrofitClients> retrofitProvider;

  /**
   * Feed API taken from RetrofitClients by ApiServiceFactory; one of the five parts of
   * ApiServices.
   */
  private javax.inject.Provider<ApiDefinitions.FeedApi> feedApiProvider;

  /**
   * Installation API, made by DataApiFactory from the same RetrofitClients.
   */
  private javax.inject.Provider<ApiDefinitions.InstallationApi> installationApiProvider;

  /**
   * Post API from the shared RetrofitClients, passed on into ApiServices.
   */
  private javax.inject.Provider<ApiDefinitions.PostApi> postApiProvider;

  /**
   * Search API from the shared RetrofitClients, passed on into ApiServices.
   */
  private javax.inject.Provider<ApiDefinitions.SearchApi> searchApiProvider;

  /**
   * Places API, built by AuthApiFactory from RetrofitClients; it is unrelated to the OAuth API
   * below.
   */
  private javax.inject.Provider<ApiDefinitions.PlacesApi> placesApiProvider;

  /**
   * The single ApiServices that bundles the five API interfaces; every task inject helper receives
   * it, and getRepository and getApiServices return it.
   */
  private javax.inject.Provider<ApiServices> injectorProvider;

  /**
   * SessionInterceptor built from the same preferences as the header interceptor.
   */
  private javax.inject.Provider<SessionInterceptor> interceptorProvider;

  /**
   * A second OkHttpClient carrying the session interceptor; in this class only getImageHttpClient
   * returns it, and no other binding depends on it.
   */
  private javax.inject.Provider<OkHttpClient> secondOkHttpClientProvider;

  /**
   * TaskLauncher from AppModule; getPreferences and every manager-style getter below end up
   * returning this instance.
   */
  private javax.inject.Provider<TaskLauncher> networkServiceProvider;

  /**
   * An OkHttpClient that NetworkModule builds with no interceptor provider passed in; its only
   * consumer is the OAuth API.
   */
  private javax.inject.Provider<OkHttpClient> mapClientProvider;

  /**
   * OAuth API built on mapClientProvider but reusing the shared converter and cache; only
   * AuthAuthenticator receives it.
   */
  private javax.inject.Provider<ApiDefinitions.OAuthApi> oauthApiProvider;

  /**
   * Gson from NetworkModule; nothing else in this class depends on it, and only getGson returns
   * it.
   */
  private javax.inject.Provider<com.google.gson.Gson> gsonProvider;

  /**
   * Private, so a component is created only by Builder.build, after the AppModule check and the
   * NetworkModule default have run.
   */
  private AppComponentImpl(Builder builder) {
    initialize(builder);
  }

  /**
   * Start point for building a component: set appModule, then call build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each factory receives the current value of a provider field, so a field
   * must be assigned before it is passed on. If a line moved above the one that assigns its
   * dependency, the factory would hold null and fail with a NullPointerException on its first get.
   * No object is created yet; creation happens on the first get of each provider.
   */
  private void initialize(final Builder builder) {
    // Applications and preferences come first because the interceptor and cache providers below
    // take them as arguments.
    this.applicationProvider = dagger.internal.DoubleCheck.provider(ApplicationFactory.create(builder.appModule));
    this.helpersProvider = dagger.internal.DoubleCheck.provider(HelpersFactory.create(builder.appModule));
    // Needs helpersProvider, which is assigned on the line above.
    this.repositoryProvider =
        dagger.internal.DoubleCheck.provider(HeaderInterceptorFactory.create(builder.networkModule, helpersProvider));
    // Takes repositoryProvider, the header interceptor, so this client adds those headers to every
    // call made through it.
    this.okHttpClientProvider =
        dagger.internal.DoubleCheck.provider(HeaderClientFactory.create(builder.networkModule, repositoryProvider));
    // Has no dependencies, so it could go anywhere before its first use in RetrofitClientsFactory.
    this.configProvider = dagger.internal.DoubleCheck.provider(ConfigFactory.create(builder.networkModule));
    // Needs applicationProvider, so it must stay after the first line of this method.
    this.cacheProvider =
        dagger.internal.DoubleCheck.provider(CacheFactory.create(builder.networkModule, applicationProvider));
    // Must follow the client, converter and cache lines, since it takes all three providers.
    this.retrofitProvider =
        dagger.internal.DoubleCheck.provider(
            RetrofitClientsFactory.create(
                builder.networkModule, okHttpClientProvider, configProvider, cacheProvider));
    // All five API providers take the same retrofitProvider, so they share one RetrofitClients
    // and, through it, one header client and cache.
    this.feedApiProvider =
        dagger.internal.DoubleCheck.provider(ApiServiceFactory.create(builder.networkModule, retrofitProvider));
    this.installationApiProvider =
        dagger.internal.DoubleCheck.provider(DataApiFactory.create(builder.networkModule, retrofitProvider));
    this.postApiProvider =
        dagger.internal.DoubleCheck.provider(PostApiFactory.create(builder.networkModule, retrofitProvider));
    this.searchApiProvider =
        dagger.internal.DoubleCheck.provider(SearchApiFactory.create(builder.networkModule, retrofitProvider));
    this.placesApiProvider =
        dagger.internal.DoubleCheck.provider(AuthApiFactory.create(builder.networkModule, retrofitProvider));
    // Assigned after all five API fields, which it takes as arguments. A first get here creates,
    // in turn, the preferences, header interceptor, client, converter, cache, RetrofitClients and
    // the five APIs, then ApiServices.
    this.injectorProvider =
        dagger.internal.DoubleCheck.provider(
            RepositoryFactory.create(
                builder.networkModule,
                feedApiProvider,
                installationApiProvider,
                postApiProvider,
                searchApiProvider,
                placesApiProvider));
    // Starts the session chain, which is independent of the header chain apart from the shared
    // preferences.
    this.interceptorProvider =
        dagger.internal.DoubleCheck.provider(SessionInterceptorFactory.create(builder.networkModule, helpersProvider));
    // Holds the session-interceptor client returned by getImageHttpClient.
    this.secondOkHttpClientProvider =
        dagger.internal.DoubleCheck.provider(SessionClientFactory.create(builder.networkModule, interceptorProvider));
    // Depends only on AppModule, so where it sits among these lines does not matter.
    this.networkServiceProvider = dagger.internal.DoubleCheck.provider(TaskLauncherFactory.create(builder.appModule));
    // Built without the header or session interceptor providers, which keeps OAuth calls off both
    // interceptor chains.
    this.mapClientProvider = dagger.internal.DoubleCheck.provider(OkHttpClientFactory.create(builder.networkModule));
    // Reuses configProvider and cacheProvider, so after first use the OAuth API and
    // RetrofitClients share the same converter and Cache instances.
    this.oauthApiProvider =
        dagger.internal.DoubleCheck.provider(
            MapTokenApiFactory.create(
                builder.networkModule, mapClientProvider, configProvider, cacheProvider));
    // A separate Gson binding, not the one inside configProvider's converter factory, since
    // ConfigFactory takes no Gson provider.
    this.gsonProvider = dagger.internal.DoubleCheck.provider(GsonFactory.create(builder.networkModule));
  }

  /**
   * Every inject helper up to injectLoadRankedListTask follows one pattern: it passes the
   * component's single ApiServices to a static setter for that type, then returns the instance.
   * The public inject methods ignore the return value.
   */
  private ServiceHolder injectServiceHolder(ServiceHolder instance) {
    // The first get on injectorProvider triggers the whole chain described in initialize, so the
    // first injected task pays the setup cost; later calls return the cached instance.
    ServiceHolderInjector.injectService(instance, injectorProvider.get());
    return instance;
  }

  /**
   * Same ApiServices instance as every other task; no task gets a private copy from this
   * component.
   */
  private ApiRequestTask injectApiRequestTask(ApiRequestTask instance) {
    ApiRequestTaskInjector.injectApiService(instance, injectorProvider.get());
    return instance;
  }

  private FetchCommentsTask injectFetchCommentsTask(FetchCommentsTask instance) {
    FetchCommentsTaskInjector.injectApiService(instance, injectorProvider.get());
    return instance;
  }

  /**
   * The setter is named setApiService rather than injectApiService, but it receives the same
   * argument as the inject-named setters.
   */
  private ConfigSyncTask injectConfigSyncTask(ConfigSyncTask instance) {
    ConfigSyncInjector.setApiService(instance, injectorProvider.get());
    return instance;
  }

  private StateSyncTask injectStateSyncTask(StateSyncTask instance) {
    StateSyncInjector.setApiService(instance, injectorProvider.get());
    return instance;
  }

  private DistrictListTask injectDistrictListTask(DistrictListTask instance) {
    DistrictListInjector.setApiService(instance, injectorProvider.get());
    return instance;
  }

  /**
   * Trending, tag, page, user card and inner comment tasks use an injectApi setter and receive the
   * same shared ApiServices.
   */
  private TrendingFeedTask injectTrendingFeedTask(TrendingFeedTask instance) {
    TrendingFeedTaskInjector.injectApi(instance, injectorProvider.get());
    return instance;
  }

  private TagCardsTask injectTagCardsTask(TagCardsTask instance) {
    TagCardsTaskInjector.injectApi(instance, injectorProvider.get());
    return instance;
  }

  private ItemsPageTask injectItemsPageTask(ItemsPageTask instance) {
    ItemsPageTaskInjector.injectApi(instance, injectorProvider.get());
    return instance;
  }

  private UserCardsTask injectUserCardsTask(UserCardsTask instance) {
    UserCardsTaskInjector.injectApi(instance, injectorProvider.get());
    return instance;
  }

  private FetchInnerCommentsTask injectFetchInnerCommentsTask(FetchInnerCommentsTask instance) {
    FetchInnerCommentsTaskInjector.injectApi(instance, injectorProvider.get());
    return instance;
  }

  /**
   * These fetch tasks use injectService setters; the argument is still the shared ApiServices.
   */
  private ItemsLoadTask injectItemsLoadTask(ItemsLoadTask instance) {
    ItemsLoadTaskInjector.injectService(instance, injectorProvider.get());
    return instance;
  }

  private ListFetchTask injectListFetchTask(ListFetchTask instance) {
    ListFetchTaskInjector.injectService(instance, injectorProvider.get());
    return instance;
  }

  private StatusFetchTask injectStatusFetchTask(StatusFetchTask instance) {
    StatusFetchTaskInjector.injectService(instance, injectorProvider.get());
    return instance;
  }

  private TagsFetchTask injectTagsFetchTask(TagsFetchTask instance) {
    TagsFetchTaskInjector.injectService(instance, injectorProvider.get());
    return instance;
  }

  private UsersFetchTask injectUsersFetchTask(UsersFetchTask instance) {
    UsersFetchTaskInjector.injectService(instance, injectorProvider.get());
    return instance;
  }

  private CardsFetchTask injectCardsFetchTask(CardsFetchTask instance) {
    CardsFetchTaskInjector.injectService(instance, injectorProvider.get());
    return instance;
  }

  /**
   * UserPostsTask2 is set through UserPostsTaskInjector, a class without the 2 suffix.
   */
  private UserPostsTask2 injectUserPostsTask2(UserPostsTask2 instance) {
    UserPostsTaskInjector.injectApi(instance, injectorProvider.get());
    return instance;
  }

  private FollowUsersTask injectFollowUsersTask(FollowUsersTask instance) {
    FollowUsersTaskInjector.injectApi(instance, injectorProvider.get());
    return instance;
  }

  private UpdateFollowsTask injectUpdateFollowsTask(UpdateFollowsTask instance) {
    UpdateFollowsTaskInjector.injectApi(instance, injectorProvider.get());
    return instance;
  }

  private SearchTask injectSearchTask(SearchTask instance) {
    SearchTaskInjector.injectApi(instance, injectorProvider.get());
    return instance;
  }

  private SyncFollowingTask injectSyncFollowingTask(SyncFollowingTask instance) {
    SyncFollowingTaskInjector.injectApi(instance, injectorProvider.get());
    return instance;
  }

  private LoadCardDataTask injectLoadCardDataTask(LoadCardDataTask instance) {
    LoadCardDataTaskInjector.injectApi(instance, injectorProvider.get());
    return instance;
  }

  /**
   * Goes through an Accessor class instead of an Injector, yet passes the same ApiServices.
   */
  private LoadCardDataTask2 injectLoadCardDataTask2(LoadCardDataTask2 instance) {
    LoadCardDataTaskAccessor.injectApiService(instance, injectorProvider.get());
    return instance;
  }

  /**
   * FeedRefreshTask uses FeedRefreshTaskAccessor, whereas FeedRefreshTask2 below uses
   * FeedRefreshTaskInjector, so the two refresh types are wired through different classes.
   */
  private FeedRefreshTask injectFeedRefreshTask(FeedRefreshTask instance) {
    FeedRefreshTaskAccessor.injectApiService(instance, injectorProvider.get());
    return instance;
  }

  private LocationSearchTask injectLocationSearchTask(LocationSearchTask instance) {
    LocationSearchTaskInjector.injectApiService(instance, injectorProvider.get());
    return instance;
  }

  /**
   * The signature wraps to a second line, but the body matches the other helpers.
   */
  private NotificationRegisterTask injectNotificationRegisterTask(
      NotificationRegisterTask instance) {
    NotificationRegisterTaskInjector.injectApiService(instance, injectorProvider.get());
    return instance;
  }

  private CardFetchTask injectCardFetchTask(CardFetchTask instance) {
    CardFetchTaskInjector.injectApiService(instance, injectorProvider.get());
    return instance;
  }

  private CardSearchFetchTask injectCardSearchFetchTask(CardSearchFetchTask instance) {
    CardSearchFetchTaskInjector.injectApiService(instance, injectorProvider.get());
    return instance;
  }

  private FeedCardsLoadTask injectFeedCardsLoadTask(FeedCardsLoadTask instance) {
    FeedCardsLoadTaskInjector.injectApiService(instance, injectorProvider.get());
    return instance;
  }

  private UserProfileSyncTask injectUserProfileSyncTask(UserProfileSyncTask instance) {
    UserProfileSyncTaskInjector.injectApiService(instance, injectorProvider.get());
    return instance;
  }

  /**
   * ProfileSyncTask is also what getLocationSyncTask creates, so those instances reach this helper
   * when they inject themselves.
   */
  private ProfileSyncTask injectProfileSyncTask(ProfileSyncTask instance) {
    ProfileSyncTaskInjector.setApiService(instance, injectorProvider.get());
    return instance;
  }

  private ActivityRequestTask injectActivityRequestTask(ActivityRequestTask instance) {
    ActivityRequestTaskInjector.setApiService(instance, injectorProvider.get());
    return instance;
  }

  private ResultEventTask injectResultEventTask(ResultEventTask instance) {
    ResultEventTaskInjector.setApiService(instance, injectorProvider.get());
    return instance;
  }

  /**
   * TagsFetchTask2 and UsersFetchTask2 have their own setter classes with a 2 suffix, separate
   * from the ones for TagsFetchTask and UsersFetchTask.
   */
  private TagsFetchTask2 injectTagsFetchTask2(TagsFetchTask2 instance) {
    TagsFetchTaskInjector2.setApiService(instance, injectorProvider.get());
    return instance;
  }

  private UsersFetchTask2 injectUsersFetchTask2(UsersFetchTask2 instance) {
    UsersFetchTaskInjector2.setApiService(instance, injectorProvider.get());
    return instance;
  }

  private FeedSyncTask injectFeedSyncTask(FeedSyncTask instance) {
    FeedSyncTaskInjector.setApiService(instance, injectorProvider.get());
    return instance;
  }

  /**
   * FeedCardLoadTask and FeedCardsLoadTask are distinct types with different setter methods,
   * injectApi here and injectApiService above.
   */
  private FeedCardLoadTask injectFeedCardLoadTask(FeedCardLoadTask instance) {
    FeedCardLoadTaskInjector.injectApi(instance, injectorProvider.get());
    return instance;
  }

  private FeedRefreshTask2 injectFeedRefreshTask2(FeedRefreshTask2 instance) {
    FeedRefreshTaskInjector.injectApi(instance, injectorProvider.get());
    return instance;
  }

  /**
   * The upload, report, post action, count, item state, reply, model, document, field and ranked
   * list helpers all use injectApiService with the shared ApiServices.
   */
  private UploadProfilePhotoTask injectUploadProfilePhotoTask(UploadProfilePhotoTask instance) {
    UploadProfilePhotoTaskInjector.injectApiService(instance, injectorProvider.get());
    return instance;
  }

  private ReportCardTask injectReportCardTask(ReportCardTask instance) {
    ReportCardTaskInjector.injectApiService(instance, injectorProvider.get());
    return instance;
  }

  private PostModelActionTask injectPostModelActionTask(PostModelActionTask instance) {
    PostModelActionTaskInjector.injectApiService(instance, injectorProvider.get());
    return instance;
  }

  private LoadCountTask injectLoadCountTask(LoadCountTask instance) {
    LoadCountTaskInjector.injectApiService(instance, injectorProvider.get());
    return instance;
  }

  private RemoveCountTask injectRemoveCountTask(RemoveCountTask instance) {
    RemoveCountTaskInjector.injectApiService(instance, injectorProvider.get());
    return instance;
  }

  private ItemStateTask injectItemStateTask(ItemStateTask instance) {
    ItemStateTaskInjector.injectApiService(instance, injectorProvider.get());
    return instance;
  }

  private CardReplyTask injectCardReplyTask(CardReplyTask instance) {
    CardReplyTaskInjector.injectApiService(instance, injectorProvider.get());
    return instance;
  }

  private LoadModelTask injectLoadModelTask(LoadModelTask instance) {
    LoadModelTaskInjector.injectApiService(instance, injectorProvider.get());
    return instance;
  }

  private DocumentUploadTask injectDocumentUploadTask(DocumentUploadTask instance) {
    DocumentUploadTaskInjector.injectApiService(instance, injectorProvider.get());
    return instance;
  }

  private UpdateFieldTask injectUpdateFieldTask(UpdateFieldTask instance) {
    UpdateFieldTaskInjector.injectApiService(instance, injectorProvider.get());
    return instance;
  }

  private LoadRankedListTask injectLoadRankedListTask(LoadRankedListTask instance) {
    LoadRankedListTaskInjector.injectApiService(instance, injectorProvider.get());
    return instance;
  }

  /**
   * Unlike the task helpers, this one receives the OAuth API built on mapClientProvider, not
   * ApiServices, so the authenticator's own calls go through the client without the header
   * interceptor.
   */
  private AuthAuthenticator injectAuthAuthenticator(AuthAuthenticator instance) {
    // A first get here builds the map client, converter, cache and OAuth API, but not
    // RetrofitClients or the header chain.
    com.daltavex.hindapp.network.api.AuthenticatorInjector.injectOauthApi(instance,
        oauthApiProvider.get());
    return instance;
  }

  /**
   * Receives the shared AppPreferences rather than any network object; the first call creates the
   * preferences if no network binding has yet.
   */
  private OptionsLayout injectOptionsLayout(OptionsLayout instance) {
    com.daltavex.hindapp.ui.customviews.OptionsLayoutHelper.setLayoutData(instance,
        helpersProvider.get());
    return instance;
  }

  /**
   * Returns the same ApiServices that every task injection receives.
   */
  @Override
  public ApiServices getRepository() {
    return injectorProvider.get();
  }

  /**
   * Java picks an overload from the argument's static type at compile time, so an object typed as
   * another listed type gets that type's injection.
   */
  @Override
  public void inject(ServiceHolder injectable) {
    injectServiceHolder(injectable);
  }

  @Override
  public void inject(ApiRequestTask injectable) {
    injectApiRequestTask(injectable);
  }

  /**
   * Same delegation as the other overloads; only the parameter name differs.
   */
  @Override
  public void inject(FetchCommentsTask fetchCommentsTask) {
    injectFetchCommentsTask(fetchCommentsTask);
  }

  @Override
  public void inject(ConfigSyncTask injectable) {
    injectConfigSyncTask(injectable);
  }

  @Override
  public void inject(StateSyncTask injectable) {
    injectStateSyncTask(injectable);
  }

  @Override
  public void inject(DistrictListTask injectable) {
    injectDistrictListTask(injectable);
  }

  @Override
  public void inject(TrendingFeedTask injectable) {
    injectTrendingFeedTask(injectable);
  }

  @Override
  public void inject(TagCardsTask injectable) {
    injectTagCardsTask(injectable);
  }

  @Override
  public void inject(ItemsPageTask injectable) {
    injectItemsPageTask(injectable);
  }

  @Override
  public void inject(UserCardsTask injectable) {
    injectUserCardsTask(injectable);
  }

  @Override
  public void inject(FetchInnerCommentsTask injectable) {
    injectFetchInnerCommentsTask(injectable);
  }

  @Override
  public void inject(ItemsLoadTask injectable) {
    injectItemsLoadTask(injectable);
  }

  @Override
  public void inject(ListFetchTask injectable) {
    injectListFetchTask(injectable);
  }

  @Override
  public void inject(StatusFetchTask injectable) {
    injectStatusFetchTask(injectable);
  }

  @Override
  public void inject(TagsFetchTask injectable) {
    injectTagsFetchTask(injectable);
  }

  @Override
  public void inject(UsersFetchTask injectable) {
    injectUsersFetchTask(injectable);
  }

  @Override
  public void inject(CardsFetchTask injectable) {
    injectCardsFetchTask(injectable);
  }

  @Override
  public void inject(UserPostsTask2 injectable) {
    injectUserPostsTask2(injectable);
  }

  @Override
  public void inject(FollowUsersTask injectable) {
    injectFollowUsersTask(injectable);
  }

  @Override
  public void inject(UpdateFollowsTask injectable) {
    injectUpdateFollowsTask(injectable);
  }

  @Override
  public void inject(SearchTask injectable) {
    injectSearchTask(injectable);
  }

  @Override
  public void inject(SyncFollowingTask injectable) {
    injectSyncFollowingTask(injectable);
  }

  @Override
  public void inject(LoadCardDataTask injectable) {
    injectLoadCardDataTask(injectable);
  }

  /**
   * LoadCardDataTask and LoadCardDataTask2 each have their own overload, and each goes through its
   * own helper.
   */
  @Override
  public void inject(LoadCardDataTask2 injectable) {
    injectLoadCardDataTask2(injectable);
  }

  @Override
  public void inject(FeedRefreshTask injectable) {
    injectFeedRefreshTask(injectable);
  }

  @Override
  public void inject(LocationSearchTask injectable) {
    injectLocationSearchTask(injectable);
  }

  @Override
  public void inject(NotificationRegisterTask injectable) {
    injectNotificationRegisterTask(injectable);
  }

  @Override
  public void inject(CardFetchTask injectable) {
    injectCardFetchTask(injectable);
  }

  @Override
  public void inject(CardSearchFetchTask injectable) {
    injectCardSearchFetchTask(injectable);
  }

  @Override
  public void inject(FeedCardsLoadTask injectable) {
    injectFeedCardsLoadTask(injectable);
  }

  @Override
  public void inject(UserProfileSyncTask injectable) {
    injectUserProfileSyncTask(injectable);
  }

  @Override
  public void inject(ProfileSyncTask injectable) {
    injectProfileSyncTask(injectable);
  }

  @Override
  public void inject(ActivityRequestTask injectable) {
    injectActivityRequestTask(injectable);
  }

  @Override
  public void inject(ResultEventTask injectable) {
    injectResultEventTask(injectable);
  }

  @Override
  public void inject(TagsFetchTask2 injectable) {
    injectTagsFetchTask2(injectable);
  }

  @Override
  public void inject(UsersFetchTask2 injectable) {
    injectUsersFetchTask2(injectable);
  }

  @Override
  public void inject(FeedSyncTask injectable) {
    injectFeedSyncTask(injectable);
  }

  @Override
  public void inject(FeedCardLoadTask injectable) {
    injectFeedCardLoadTask(injectable);
  }

  @Override
  public void inject(FeedRefreshTask2 injectable) {
    injectFeedRefreshTask2(injectable);
  }

  @Override
  public void inject(UploadProfilePhotoTask injectable) {
    injectUploadProfilePhotoTask(injectable);
  }

  @Override
  public void inject(ReportCardTask injectable) {
    injectReportCardTask(injectable);
  }

  @Override
  public void inject(PostModelActionTask injectable) {
    injectPostModelActionTask(injectable);
  }

  @Override
  public void inject(LoadCountTask injectable) {
    injectLoadCountTask(injectable);
  }

  @Override
  public void inject(RemoveCountTask injectable) {
    injectRemoveCountTask(injectable);
  }

  @Override
  public void inject(ItemStateTask injectable) {
    injectItemStateTask(injectable);
  }

  @Override
  public void inject(CardReplyTask injectable) {
    injectCardReplyTask(injectable);
  }

  @Override
  public void inject(LoadModelTask injectable) {
    injectLoadModelTask(injectable);
  }

  @Override
  public void inject(DocumentUploadTask injectable) {
    injectDocumentUploadTask(injectable);
  }

  @Override
  public void inject(UpdateFieldTask injectable) {
    injectUpdateFieldTask(injectable);
  }

  @Override
  public void inject(LoadRankedListTask injectable) {
    injectLoadRankedListTask(injectable);
  }

  @Override
  public void inject(MainApplication injectable) {
    // The application has no members to inject.
  }

  /**
   * Injecting the authenticator creates the OAuth chain on first use; it does not touch
   * injectorProvider.
   */
  @Override
  public void inject(AuthAuthenticator injectable) {
    injectAuthAuthenticator(injectable);
  }

  /**
   * The layout receives preferences only, so injecting it builds no HTTP client.
   */
  @Override
  public void inject(OptionsLayout injectable) {
    injectOptionsLayout(injectable);
  }

  /**
   * The same instance that RetrofitClients wraps, so calls made directly on it also carry the
   * header interceptor and are not new connections pools.
   */
  @Override
  public OkHttpClient getHttpClient() {
    return okHttpClientProvider.get();
  }

  /**
   * A distinct client from getHttpClient, with the session interceptor instead of the header
   * interceptor.
   */
  @Override
  public OkHttpClient getImageHttpClient() {
    return secondOkHttpClientProvider.get();
  }

  /**
   * Returns the TaskLauncher, not preferences; the method name does not match the type it returns.
   */
  @Override
  public TaskLauncher getPreferences() {
    return networkServiceProvider.get();
  }

  /**
   * The separately bound Gson from gsonProvider, not the one behind the Retrofit converter.
   */
  @Override
  public com.google.gson.Gson getGson() {
    return gsonProvider.get();
  }

  /**
   * Every manager name below is the TaskLauncher that getPreferences returns.
   */
  @Override
  public TaskLauncher getTaskLauncher() {
    // Each getter from here down delegates through this method, so changing getPreferences changes
    // what all of them return.
    return getPreferences();
  }

  @Override
  public TaskLauncher getTaskManager() {
    return getTaskLauncher();
  }

  @Override
  public TaskLauncher getDataManager() {
    return getTaskLauncher();
  }

  @Override
  public TaskLauncher getDataService() {
    return getTaskLauncher();
  }

  @Override
  public TaskLauncher getApiRepository() {
    return getTaskLauncher();
  }

  @Override
  public TaskLauncher getAccountManager() {
    return getTaskLauncher();
  }

  @Override
  public TaskLauncher getAppStateManager() {
    return getTaskLauncher();
  }

  @Override
  public TaskLauncher getCardRepository() {
    return getTaskLauncher();
  }

  @Override
  public TaskLauncher getCardUploader() {
    return getTaskLauncher();
  }

  @Override
  public TaskLauncher getFeedRepository() {
    return getTaskLauncher();
  }

  @Override
  public TaskLauncher getNetworkManager() {
    return getTaskLauncher();
  }

  @Override
  public TaskLauncher getProfileManager() {
    return getTaskLauncher();
  }

  @Override
  public TaskLauncher getRegistrationHelper() {
    return getTaskLauncher();
  }

  @Override
  public TaskLauncher getReplyDao() {
    return getTaskLauncher();
  }

  @Override
  public TaskLauncher getReportManager() {
    return getTaskLauncher();
  }

  @Override
  public TaskLauncher getSyncHelper() {
    return getTaskLauncher();
  }

  @Override
  public TaskLauncher getUserManager() {
    return getTaskLauncher();
  }

  /**
   * Two names, one object: this and getRepository both yield injectorProvider's cached
   * ApiServices.
   */
  @Override
  public ApiServices getApiServices() {
    return getRepository();
  }

  /**
   * The task injects itself through this component when it is built.
   */
  @Override
  public ProfileSyncTask getLocationSyncTask() {
    // Each call returns a new, distinct instance, since no provider caches it, unlike every
    // binding held in the fields above.
    return new ProfileSyncTask();
  }

  /**
   * Reads the static MainApplication instance instead of applicationProvider, so the result does
   * not come from AppModule's binding.
   */
  @Override
  public MainApplication getPlaybackState() {
    return MainApplication.getInstance();
  }

  /**
   * Holds the two modules until build; appModule must be set by the caller, and networkModule is
   * filled in by build.
   */
  public static final class Builder {
    private AppModule appModule;

    private NetworkModule networkModule;

    private Builder() {
    }

    /**
     * A second build on the same Builder reuses the NetworkModule created by the first, but yields
     * a new component with its own providers, so it also gets its own clients, cache and
     * ApiServices.
     */
    public AppComponent build() {
      // Throws IllegalStateException when appModule was never set, before any component is
      // created.
      dagger.internal.Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // The builder has no networkModule setter, so the component always uses this default unless
      // a previous build already created one.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      // Passes the builder itself; initialize reads both module fields from it once and keeps no
      // reference to it.
      return new AppComponentImpl(this);
    }

    /**
     * Returns this so calls can chain into build.
     */
    public Builder appModule(AppModule appModule) {
      // A null argument fails here with a NullPointerException instead of surfacing later inside a
      // factory.
      this.appModule = dagger.internal.Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
