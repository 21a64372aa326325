/*
 * Dagger factory for RetrofitClients: get passes the module and three providers to
 * provideRetrofit, which resolves an OkHttpClient, a GsonConverterFactory and a Cache and hands
 * them to proxyProvideRetrofit. That method calls NetworkModule.provideRetrofit and refuses a null
 * result, so any consumer of RetrofitClients receives a non-null instance.
 */
package com.daltavex.hindapp.di;

import com.daltavex.hindapp.network.api.RetrofitClients;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Supplies RetrofitClients built from the header client, the Gson converter and the HTTP cache,
 * each taken from its provider on every get.
 */
public final class RetrofitClientsFactory implements Factory<RetrofitClients> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<GsonConverterFactory> configProvider;

  private final Provider<Cache> cacheProvider;

  public RetrofitClientsFactory(NetworkModule module, Provider<OkHttpClient> clientProvider,
      Provider<GsonConverterFactory> configProvider, Provider<Cache> cacheProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.configProvider = configProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public RetrofitClients get() {
    return provideRetrofit(module, clientProvider, configProvider, cacheProvider);
  }

  public static RetrofitClients provideRetrofit(NetworkModule instance,
      Provider<OkHttpClient> clientProvider, Provider<GsonConverterFactory> configProvider,
      Provider<Cache> cacheProvider) {
    // Providers are resolved left to right, client, then converter, then cache; if any of them
    // throws, the module is never called.
    return proxyProvideRetrofit(instance, clientProvider.get(), configProvider.get(), cacheProvider.get());
  }

  /**
   * Takes the same arguments as the constructor; the factory only keeps references and builds
   * nothing until get.
   */
  public static RetrofitClientsFactory create(NetworkModule module,
      Provider<OkHttpClient> clientProvider, Provider<GsonConverterFactory> configProvider,
      Provider<Cache> cacheProvider) {
    return new RetrofitClientsFactory(module, clientProvider, configProvider, cacheProvider);
  }

  public static RetrofitClients proxyProvideRetrofit(NetworkModule instance, OkHttpClient client,
      GsonConverterFactory config, Cache cache) {
    // Null from the module becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideRetrofit(client, config, cache), "Cannot return null from a non-@Nullable @Provides method");
  }
}
