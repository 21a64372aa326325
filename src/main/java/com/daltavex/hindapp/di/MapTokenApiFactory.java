/*
 * Dagger factory for OAuthApi: get resolves an OkHttpClient, a GsonConverterFactory and a Cache
 * from three providers, in that order, and passes them to NetworkModule.provideMapApi. That method
 * builds a dedicated Retrofit from the converter, the token endpoint's base URL and the given
 * client, then creates OAuthApi from it. Nothing is cached, so each get builds a new Retrofit.
 */
package com.daltavex.hindapp.di;

import com.daltavex.hindapp.network.api.ApiDefinitions.OAuthApi;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class MapTokenApiFactory implements dagger.internal.Factory<OAuthApi> {
  private final NetworkModule module;

  private final javax.inject.Provider<OkHttpClient> clientProvider;

  private final javax.inject.Provider<retrofit2.converter.gson.GsonConverterFactory> configProvider;

  private final javax.inject.Provider<Cache> cacheProvider;

  public MapTokenApiFactory(NetworkModule module, javax.inject.Provider<OkHttpClient> clientProvider,
      javax.inject.Provider<retrofit2.converter.gson.GsonConverterFactory> configProvider, javax.inject.Provider<Cache> cacheProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.configProvider = configProvider;
    this.cacheProvider = cacheProvider;
  }

  public OAuthApi get() {
    return provideMapTokenApi(module, clientProvider, configProvider, cacheProvider);
  }

  public Object b() {
    return get();
  }

  public static OAuthApi provideMapTokenApi(NetworkModule instance,
      javax.inject.Provider<OkHttpClient> clientProvider, javax.inject.Provider<retrofit2.converter.gson.GsonConverterFactory> configProvider,
      javax.inject.Provider<Cache> cacheProvider) {
    // All three providers are resolved before the module call, so a failure in any of them,
    // including the Cache provider, stops OAuthApi from being built.
    return proxyProvideMapTokenApi(instance, clientProvider.get(), configProvider.get(), cacheProvider.get());
  }

  public static MapTokenApiFactory create(NetworkModule module,
      javax.inject.Provider<OkHttpClient> clientProvider, javax.inject.Provider<retrofit2.converter.gson.GsonConverterFactory> configProvider,
      javax.inject.Provider<Cache> cacheProvider) {
    return new MapTokenApiFactory(module, clientProvider, configProvider, cacheProvider);
  }

  public static OAuthApi proxyProvideMapTokenApi(NetworkModule instance, OkHttpClient client,
      retrofit2.converter.gson.GsonConverterFactory config, Cache cache) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideMapApi(client, config, cache), "Cannot return null from a non-@Nullable @Provides method");
  }
}
