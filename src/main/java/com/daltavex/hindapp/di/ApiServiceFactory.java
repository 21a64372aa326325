/*
 * Supplies a FeedApi to Dagger by pulling a RetrofitClients from the injected provider and handing
 * it to NetworkModule.provideFeedApi. The constructor and create only store the two references,
 * and get resolves the provider again on every call.
 */
package com.daltavex.hindapp.di;

import com.daltavex.hindapp.network.api.ApiDefinitions.FeedApi;
import com.daltavex.hindapp.network.api.RetrofitClients;

public final class ApiServiceFactory implements dagger.internal.Factory<FeedApi> {
  private final NetworkModule module;

  private final javax.inject.Provider<RetrofitClients> retrofitProvider;

  public ApiServiceFactory(NetworkModule module, javax.inject.Provider<RetrofitClients> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public FeedApi get() {
    return provideApiService(module, retrofitProvider);
  }

  public Object b() {
    return get();
  }

  public static FeedApi provideApiService(NetworkModule instance,
      javax.inject.Provider<RetrofitClients> retrofitProvider) {
    // The provider is resolved here, before the module call, so a failure while building
    // RetrofitClients surfaces from this method and the module is never reached.
    return proxyProvideApiService(instance, retrofitProvider.get());
  }

  public static ApiServiceFactory create(NetworkModule module,
      javax.inject.Provider<RetrofitClients> retrofitProvider) {
    return new ApiServiceFactory(module, retrofitProvider);
  }

  /**
   * Calls provideFeedApi, so each result is a new interface from that call, passed through
   * dagger.internal.Preconditions.checkNotNull.
   */
  public static FeedApi proxyProvideApiService(NetworkModule instance, RetrofitClients retrofit) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideFeedApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
