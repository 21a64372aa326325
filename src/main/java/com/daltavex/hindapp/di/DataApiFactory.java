package com.daltavex.hindapp.di;

import com.daltavex.hindapp.network.api.ApiDefinitions.InstallationApi;
import com.daltavex.hindapp.network.api.RetrofitClients;

/**
 * Supplies InstallationApi from the notification Retrofit instance; RetrofitClients is fetched
 * from its provider on each get.
 */
public final class DataApiFactory implements d.a.b_2<InstallationApi> {
  private final NetworkModule module;

  private final javax.a.a_2<RetrofitClients> apiProvider;

  public DataApiFactory(NetworkModule module, javax.a.a_2<RetrofitClients> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  public InstallationApi get() {
    return provideDataApi(module, apiProvider);
  }

  @Override
  public Object b() {
    return get();
  }

  public static InstallationApi provideDataApi(NetworkModule instance,
      javax.a.a_2<RetrofitClients> apiProvider) {
    return proxyProvideDataApi(instance, apiProvider.b());
  }

  public static DataApiFactory create(NetworkModule module,
      javax.a.a_2<RetrofitClients> apiProvider) {
    return new DataApiFactory(module, apiProvider);
  }

  public static InstallationApi proxyProvideDataApi(NetworkModule instance, RetrofitClients retrofitClients) {
    return d.a.d_2.a(instance.provideInstallationApi(retrofitClients), "Cannot return null from a non-@Nullable @Provides method");
  }
}
