/*
 * Dagger factory that yields the SearchApi: get resolves the RetrofitClients provider through
 * provideSearchApi and passes it to proxyProvideSearchApi, which calls
 * NetworkModule.provideSearchApi and refuses a null result. It follows the same steps as the
 * PostApi factory and differs only in the module method it calls.
 */
package com.daltavex.hindapp.di;

import com.daltavex.hindapp.network.api.ApiDefinitions.SearchApi;
import com.daltavex.hindapp.network.api.RetrofitClients;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies SearchApi from the search Retrofit instance; RetrofitClients is fetched from its provider
 * on each get.
 */
public final class SearchApiFactory implements Factory<SearchApi> {
  private final NetworkModule module;

  private final Provider<RetrofitClients> retrofitProvider;

  public SearchApiFactory(NetworkModule module, Provider<RetrofitClients> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SearchApi get() {
    return provideSearchApi(module, retrofitProvider);
  }

  public static SearchApi provideSearchApi(NetworkModule instance,
      Provider<RetrofitClients> retrofitProvider) {
    // One provider lookup per call; whether it yields a shared RetrofitClients depends on the
    // provider's scope.
    return proxyProvideSearchApi(instance, retrofitProvider.get());
  }

  public static SearchApiFactory create(NetworkModule module,
      Provider<RetrofitClients> retrofitProvider) {
    return new SearchApiFactory(module, retrofitProvider);
  }

  public static SearchApi proxyProvideSearchApi(NetworkModule instance, RetrofitClients retrofitClients) {
    // A null SearchApi throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideSearchApi(retrofitClients), "Cannot return null from a non-@Nullable @Provides method");
  }
}
