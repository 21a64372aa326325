package com.daltavex.hindapp.di;

import com.daltavex.hindapp.network.interceptor.HeaderInterceptor;

import okhttp3.OkHttpClient;

/**
 * Supplies the HTTP/1.1-only client that runs the header interceptor; the interceptor provider is
 * resolved on each get.
 */
public final class HeaderClientFactory implements d.a.b_2<OkHttpClient> {
  private final NetworkModule module;

  private final javax.a.a_2<HeaderInterceptor> interceptorProvider;

  public HeaderClientFactory(NetworkModule module,
      javax.a.a_2<HeaderInterceptor> interceptorProvider) {
    this.module = module;
    this.interceptorProvider = interceptorProvider;
  }

  public OkHttpClient get() {
    return provideHeaderClient(module, interceptorProvider);
  }

  @Override
  public Object b() {
    return get();
  }

  public static OkHttpClient provideHeaderClient(NetworkModule instance,
      javax.a.a_2<HeaderInterceptor> interceptorProvider) {
    return proxyProvideHeaderClient(instance, interceptorProvider.get());
  }

  public static HeaderClientFactory create(NetworkModule module,
      javax.a.a_2<HeaderInterceptor> interceptorProvider) {
    return new HeaderClientFactory(module, interceptorProvider);
  }

  public static OkHttpClient proxyProvideHeaderClient(NetworkModule instance,
      HeaderInterceptor headerInterceptor) {
    return d.a.d_2.checkNotNull(instance.provideHeaderClient(headerInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
