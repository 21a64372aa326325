/*
 * Dagger factory for PlacesApi: get fetches a RetrofitClients from apiProvider and passes it to
 * NetworkModule.providePlacesApi, which creates the interface from the map Retrofit instance. The
 * provider is consulted again on each get.
 */
package com.daltavex.hindapp.di;

import com.daltavex.hindapp.network.api.ApiDefinitions.PlacesApi;
import com.daltavex.hindapp.network.api.RetrofitClients;

public final class AuthApiFactory implements dagger.internal.Factory<PlacesApi> {
  private final NetworkModule module;

  private final javax.inject.Provider<RetrofitClients> apiProvider;

  public AuthApiFactory(NetworkModule module, javax.inject.Provider<RetrofitClients> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  public PlacesApi get() {
    return provideAuthApi(module, apiProvider);
  }

  public Object b() {
    return get();
  }

  public static PlacesApi provideAuthApi(NetworkModule instance,
      javax.inject.Provider<RetrofitClients> apiProvider) {
    // The provider is resolved before the module call, so the module only ever sees an already
    // built RetrofitClients.
    return proxyProvideAuthApi(instance, apiProvider.get());
  }

  public static AuthApiFactory create(NetworkModule module,
      javax.inject.Provider<RetrofitClients> apiProvider) {
    return new AuthApiFactory(module, apiProvider);
  }

  public static PlacesApi proxyProvideAuthApi(NetworkModule instance, RetrofitClients retrofitClients) {
    // A null from the module is rejected by checkNotNull with the non-@Nullable message instead of
    // being handed to the caller.
    return dagger.internal.Preconditions.checkNotNull(instance.providePlacesApi(retrofitClients), "Cannot return null from a non-@Nullable @Provides method");
  }
}
