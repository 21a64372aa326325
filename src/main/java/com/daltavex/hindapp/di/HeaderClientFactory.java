/*
 * Dagger factory for the OkHttpClient that carries the header interceptor: get resolves a
 * HeaderInterceptor from its provider and hands it to NetworkModule.provideHeaderClient. That
 * method sets 20/30/90 second connect/read/write timeouts, limits protocols to HTTP/1.1 and adds
 * the interceptor, building a new client on every get.
 */
package com.daltavex.hindapp.di;

import com.daltavex.hindapp.network.interceptor.HeaderInterceptor;

import okhttp3.OkHttpClient;

public final class HeaderClientFactory implements dagger.internal.Factory<OkHttpClient> {
  private final NetworkModule module;

  private final javax.inject.Provider<HeaderInterceptor> interceptorProvider;

  public HeaderClientFactory(NetworkModule module,
      javax.inject.Provider<HeaderInterceptor> interceptorProvider) {
    this.module = module;
    this.interceptorProvider = interceptorProvider;
  }

  public OkHttpClient get() {
    return provideHeaderClient(module, interceptorProvider);
  }

  public Object b() {
    return get();
  }

  public static OkHttpClient provideHeaderClient(NetworkModule instance,
      javax.inject.Provider<HeaderInterceptor> interceptorProvider) {
    // The interceptor is obtained first, so the client is only built once that provider has
    // succeeded.
    return proxyProvideHeaderClient(instance, interceptorProvider.get());
  }

  public static HeaderClientFactory create(NetworkModule module,
      javax.inject.Provider<HeaderInterceptor> interceptorProvider) {
    return new HeaderClientFactory(module, interceptorProvider);
  }

  public static OkHttpClient proxyProvideHeaderClient(NetworkModule instance,
      HeaderInterceptor headerInterceptor) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideHeaderClient(headerInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
