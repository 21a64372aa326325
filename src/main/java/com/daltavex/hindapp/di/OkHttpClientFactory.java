/*
 * Dagger factory for the plain OkHttpClient: get chains through provideClient and
 * proxyProvideClient to NetworkModule.provideDefaultClient, so each call builds a new client with
 * 20/30/90 second connect/read/write timeouts and no interceptors.
 */
package com.daltavex.hindapp.di;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements dagger.internal.Factory<OkHttpClient> {
  private final NetworkModule module;

  public OkHttpClientFactory(NetworkModule module) {
    this.module = module;
  }

  public OkHttpClient get() {
    return provideClient(module);
  }

  public Object b() {
    return get();
  }

  public static OkHttpClient provideClient(NetworkModule instance) {
    return proxyProvideClient(instance);
  }

  public static OkHttpClientFactory create(NetworkModule module) {
    return new OkHttpClientFactory(module);
  }

  public static OkHttpClient proxyProvideClient(NetworkModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideDefaultClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
