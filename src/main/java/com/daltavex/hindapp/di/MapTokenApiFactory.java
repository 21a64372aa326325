package com.daltavex.hindapp.di;

import com.daltavex.hindapp.network.api.ApiDefinitions.OAuthApi;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * Supplies OAuthApi for the token endpoint, built outside RetrofitClients from a client, config
 * and cache taken from their providers.
 */
public final class MapTokenApiFactory implements d.a.b_2<OAuthApi> {
  private final NetworkModule module;

  private final javax.a.a_2<OkHttpClient> clientProvider;

  private final javax.a.a_2<f.a.a.a_2> configProvider;

  private final javax.a.a_2<Cache> cacheProvider;

  public MapTokenApiFactory(NetworkModule module, javax.a.a_2<OkHttpClient> clientProvider,
      javax.a.a_2<f.a.a.a_2> configProvider, javax.a.a_2<Cache> cacheProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.configProvider = configProvider;
    this.cacheProvider = cacheProvider;
  }

  public OAuthApi get() {
    return provideMapTokenApi(module, clientProvider, configProvider, cacheProvider);
  }

  @Override
  public Object b() {
    return get();
  }

  public static OAuthApi provideMapTokenApi(NetworkModule instance,
      javax.a.a_2<OkHttpClient> clientProvider, javax.a.a_2<f.a.a.a_2> configProvider,
      javax.a.a_2<Cache> cacheProvider) {
    // All three providers are resolved on every get, in client, config, cache order, before the
    // module builds a fresh Retrofit.
    return proxyProvideMapTokenApi(instance, clientProvider.get(), configProvider.get(), cacheProvider.get());
  }

  public static MapTokenApiFactory create(NetworkModule module,
      javax.a.a_2<OkHttpClient> clientProvider, javax.a.a_2<f.a.a.a_2> configProvider,
      javax.a.a_2<Cache> cacheProvider) {
    return new MapTokenApiFactory(module, clientProvider, configProvider, cacheProvider);
  }

  public static OAuthApi proxyProvideMapTokenApi(NetworkModule instance, OkHttpClient client,
      f.a.a.a_2 config, Cache cache) {
    return d.a.d_2.a(instance.provideMapApi(client, config, cache), "Cannot return null from a non-@Nullable @Provides method");
  }
}
