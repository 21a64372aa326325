/*
 * Dagger factory for HeaderInterceptor: get resolves AppPreferences from helpersProvider and
 * passes them to NetworkModule.provideHeaderInterceptorConfig, which wraps them in a new
 * HeaderInterceptor. A new interceptor is built on each get, over whatever preferences object the
 * provider returns at that moment.
 */
package com.daltavex.hindapp.di;

import com.daltavex.hindapp.helpers.AppPreferences;
import com.daltavex.hindapp.network.interceptor.HeaderInterceptor;

public final class HeaderInterceptorFactory implements dagger.internal.Factory<HeaderInterceptor> {
  private final NetworkModule module;

  private final javax.inject.Provider<AppPreferences> helpersProvider;

  public HeaderInterceptorFactory(NetworkModule module,
      javax.inject.Provider<AppPreferences> helpersProvider) {
    this.module = module;
    this.helpersProvider = helpersProvider;
  }

  public HeaderInterceptor get() {
    return provideHeaderInterceptor(module, helpersProvider);
  }

  public Object b() {
    return get();
  }

  public static HeaderInterceptor provideHeaderInterceptor(NetworkModule instance,
      javax.inject.Provider<AppPreferences> helpersProvider) {
    // create only stores the provider; the preferences are first requested here, on each get, and
    // the module's result is null-checked before return.
    return proxyProvideHeaderInterceptor(instance, helpersProvider.get());
  }

  public static HeaderInterceptorFactory create(NetworkModule module,
      javax.inject.Provider<AppPreferences> helpersProvider) {
    return new HeaderInterceptorFactory(module, helpersProvider);
  }

  public static HeaderInterceptor proxyProvideHeaderInterceptor(NetworkModule instance,
      AppPreferences helpers) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideHeaderInterceptorConfig(helpers), "Cannot return null from a non-@Nullable @Provides method");
  }
}
