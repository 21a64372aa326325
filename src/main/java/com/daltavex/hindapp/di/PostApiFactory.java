/*
 * Dagger factory that builds a PostApi from a NetworkModule and a provider of RetrofitClients. get
 * passes both to the static providePostApi, which resolves the provider and hands the result to
 * proxyProvidePostApi, where the module's method is called and a null result is refused.
 */
package com.daltavex.hindapp.di;

import com.daltavex.hindapp.network.api.ApiDefinitions.PostApi;
import com.daltavex.hindapp.network.api.RetrofitClients;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies PostApi from the user Retrofit instance; RetrofitClients is fetched from its provider
 * on each get.
 */
public final class PostApiFactory implements Factory<PostApi> {
  private final NetworkModule module;

  private final Provider<RetrofitClients> retrofitProvider;

  public PostApiFactory(NetworkModule module, Provider<RetrofitClients> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PostApi get() {
    return providePostApi(module, retrofitProvider);
  }

  /**
   * The provider is resolved once per call; whether the same RetrofitClients comes back each time
   * depends on how that provider is scoped.
   */
  public static PostApi providePostApi(NetworkModule instance,
      Provider<RetrofitClients> retrofitProvider) {
    return proxyProvidePostApi(instance, retrofitProvider.get());
  }

  public static PostApiFactory create(NetworkModule module,
      Provider<RetrofitClients> retrofitProvider) {
    return new PostApiFactory(module, retrofitProvider);
  }

  public static PostApi proxyProvidePostApi(NetworkModule instance, RetrofitClients retrofitClients) {
    // A null PostApi from the module throws a NullPointerException with this message instead of
    // being injected.
    return Preconditions.checkNotNull(instance.providePostApi(retrofitClients), "Cannot return null from a non-@Nullable @Provides method");
  }
}
