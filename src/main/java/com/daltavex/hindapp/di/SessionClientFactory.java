/*
 * Dagger factory for the OkHttpClient carrying the session interceptor: get resolves a
 * SessionInterceptor from its provider and passes it to NetworkModule.provideSessionClient. That
 * method builds a client with 20 s connect and 30 s read timeouts plus the interceptor, and a new
 * client is built on each get.
 */
package com.daltavex.hindapp.di;

import com.daltavex.hindapp.network.interceptor.SessionInterceptor;

import okhttp3.OkHttpClient;

public final class SessionClientFactory implements dagger.internal.Factory<OkHttpClient> {
  private final NetworkModule module;

  private final javax.inject.Provider<SessionInterceptor> interceptorProvider;

  public SessionClientFactory(NetworkModule module,
      javax.inject.Provider<SessionInterceptor> interceptorProvider) {
    this.module = module;
    this.interceptorProvider = interceptorProvider;
  }

  public OkHttpClient get() {
    return provideSessionClient(module, interceptorProvider);
  }

  public Object b() {
    return get();
  }

  public static OkHttpClient provideSessionClient(NetworkModule instance,
      javax.inject.Provider<SessionInterceptor> interceptorProvider) {
    // The interceptor is fetched first, on every get, so a failing SessionInterceptor provider
    // prevents the client from being built.
    return proxyProvideSessionClient(instance, interceptorProvider.get());
  }

  public static SessionClientFactory create(NetworkModule module,
      javax.inject.Provider<SessionInterceptor> interceptorProvider) {
    return new SessionClientFactory(module, interceptorProvider);
  }

  public static OkHttpClient proxyProvideSessionClient(NetworkModule instance,
      SessionInterceptor sessionInterceptor) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideSessionClient(sessionInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
