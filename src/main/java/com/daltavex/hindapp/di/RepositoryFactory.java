/*
 * Dagger factory for ApiServices, the bundle of five API interfaces. get resolves FeedApi,
 * InstallationApi, PostApi, SearchApi and PlacesApi from their providers, in that order, then
 * passes them to NetworkModule.provideRepository and null-checks the result. create and the
 * constructor only store the providers; resolution happens on each get, so every call drives the
 * five upstream providers again.
 */
package com.daltavex.hindapp.di;

import com.daltavex.hindapp.network.api.ApiDefinitions.FeedApi;
import com.daltavex.hindapp.network.api.ApiDefinitions.InstallationApi;
import com.daltavex.hindapp.network.api.ApiDefinitions.PlacesApi;
import com.daltavex.hindapp.network.api.ApiDefinitions.PostApi;
import com.daltavex.hindapp.network.api.ApiDefinitions.SearchApi;
import com.daltavex.hindapp.network.api.ApiServices;

public final class RepositoryFactory implements dagger.internal.Factory<ApiServices> {
  private final NetworkModule module;

  /**
   * Each provider field stays unresolved until get, so constructing this factory does no work
   * beyond storing the references.
   */
  private final javax.inject.Provider<FeedApi> feedApiProvider;

  private final javax.inject.Provider<InstallationApi> installationApiProvider;

  private final javax.inject.Provider<PostApi> postApiProvider;

  private final javax.inject.Provider<SearchApi> searchApiProvider;

  private final javax.inject.Provider<PlacesApi> placesApiProvider;

  public RepositoryFactory(NetworkModule module, javax.inject.Provider<FeedApi> feedApiProvider,
      javax.inject.Provider<InstallationApi> installationApiProvider,
      javax.inject.Provider<PostApi> postApiProvider, javax.inject.Provider<SearchApi> searchApiProvider,
      javax.inject.Provider<PlacesApi> placesApiProvider) {
    this.module = module;
    this.feedApiProvider = feedApiProvider;
    this.installationApiProvider = installationApiProvider;
    this.postApiProvider = postApiProvider;
    this.searchApiProvider = searchApiProvider;
    this.placesApiProvider = placesApiProvider;
  }

  public ApiServices get() {
    return provideRepository(module, feedApiProvider, installationApiProvider, postApiProvider, searchApiProvider, placesApiProvider);
  }

  public Object b() {
    return get();
  }

  public static ApiServices provideRepository(NetworkModule instance,
      javax.inject.Provider<FeedApi> feedApiProvider, javax.inject.Provider<InstallationApi> installationApiProvider,
      javax.inject.Provider<PostApi> postApiProvider, javax.inject.Provider<SearchApi> searchApiProvider,
      javax.inject.Provider<PlacesApi> placesApiProvider) {
    // Java evaluates arguments left to right, so a failure in an earlier provider, for example
    // FeedApi, stops the later ones from being asked at all.
    return proxyProvideRepository(instance, feedApiProvider.get(), installationApiProvider.get(), postApiProvider.get(), searchApiProvider.get(), placesApiProvider.get());
  }

  public static RepositoryFactory create(NetworkModule module,
      javax.inject.Provider<FeedApi> feedApiProvider, javax.inject.Provider<InstallationApi> installationApiProvider,
      javax.inject.Provider<PostApi> postApiProvider, javax.inject.Provider<SearchApi> searchApiProvider,
      javax.inject.Provider<PlacesApi> placesApiProvider) {
    return new RepositoryFactory(module, feedApiProvider, installationApiProvider, postApiProvider, searchApiProvider, placesApiProvider);
  }

  public static ApiServices proxyProvideRepository(NetworkModule instance, FeedApi FeedApi,
      InstallationApi InstallationApi, PostApi PostApi, SearchApi SearchApi,
      PlacesApi PlacesApi) {
    // The parameters are named after their own types, which Java allows because type and variable
    // names live in separate namespaces; the order passed on matches the module's signature.
    return dagger.internal.Preconditions.checkNotNull(instance.provideRepository(FeedApi, InstallationApi, PostApi, SearchApi, PlacesApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
