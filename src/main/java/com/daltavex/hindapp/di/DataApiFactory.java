/*
 * Dagger factory for InstallationApi: get resolves RetrofitClients from apiProvider and asks
 * NetworkModule.provideInstallationApi to create the interface from the notification Retrofit
 * instance. Nothing is cached here, so each get repeats the provider lookup and the create call.
 */
package com.daltavex.hindapp.di;

import com.daltavex.hindapp.network.api.ApiDefinitions.InstallationApi;
import com.daltavex.hindapp.network.api.RetrofitClients;

public final class DataApiFactory implements dagger.internal.Factory<InstallationApi> {
  private final NetworkModule module;

  private final javax.inject.Provider<RetrofitClients> apiProvider;

  public DataApiFactory(NetworkModule module, javax.inject.Provider<RetrofitClients> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  public InstallationApi get() {
    return provideDataApi(module, apiProvider);
  }

  public Object b() {
    return get();
  }

  public static InstallationApi provideDataApi(NetworkModule instance,
      javax.inject.Provider<RetrofitClients> apiProvider) {
    // The provider is resolved before the module is called, so a failure in building
    // RetrofitClients surfaces here.
    return proxyProvideDataApi(instance, apiProvider.get());
  }

  public static DataApiFactory create(NetworkModule module,
      javax.inject.Provider<RetrofitClients> apiProvider) {
    return new DataApiFactory(module, apiProvider);
  }

  public static InstallationApi proxyProvideDataApi(NetworkModule instance, RetrofitClients retrofitClients) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideInstallationApi(retrofitClients), "Cannot return null from a non-@Nullable @Provides method");
  }
}
