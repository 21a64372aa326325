package com.daltavex.hindapp.di;

import com.daltavex.hindapp.network.api.ApiDefinitions.PlacesApi;
import com.daltavex.hindapp.network.api.RetrofitClients;

/**
 * Supplies PlacesApi from the map Retrofit instance of RetrofitClients, which is resolved from its
 * provider at each get.
 */
public final class AuthApiFactory implements d.a.b_2<PlacesApi> {
  private final NetworkModule module;

  private final javax.a.a_2<RetrofitClients> apiProvider;

  public AuthApiFactory(NetworkModule module, javax.a.a_2<RetrofitClients> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  public PlacesApi get() {
    return provideAuthApi(module, apiProvider);
  }

  @Override
  public Object b() {
    return get();
  }

  public static PlacesApi provideAuthApi(NetworkModule instance,
      javax.a.a_2<RetrofitClients> apiProvider) {
    return proxyProvideAuthApi(instance, apiProvider.b());
  }

  public static AuthApiFactory create(NetworkModule module,
      javax.a.a_2<RetrofitClients> apiProvider) {
    return new AuthApiFactory(module, apiProvider);
  }

  public static PlacesApi proxyProvideAuthApi(NetworkModule instance, RetrofitClients retrofitClients) {
    return d.a.d_2.a(instance.providePlacesApi(retrofitClients), "Cannot return null from a non-@Nullable @Provides method");
  }
}
