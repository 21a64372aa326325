/*
 * Dagger factory for SessionInterceptor: get resolves AppPreferences from helpersProvider and
 * passes them to NetworkModule.provideSessionInterceptor, which wraps them in a new
 * SessionInterceptor. It has the same shape as HeaderInterceptorFactory, taking the same
 * preferences type but producing the session-side interceptor.
 */
package com.daltavex.hindapp.di;

import com.daltavex.hindapp.helpers.AppPreferences;
import com.daltavex.hindapp.network.interceptor.SessionInterceptor;

public final class SessionInterceptorFactory implements dagger.internal.Factory<SessionInterceptor> {
  private final NetworkModule module;

  private final javax.inject.Provider<AppPreferences> helpersProvider;

  public SessionInterceptorFactory(NetworkModule module,
      javax.inject.Provider<AppPreferences> helpersProvider) {
    this.module = module;
    this.helpersProvider = helpersProvider;
  }

  public SessionInterceptor get() {
    return provideSessionInterceptor(module, helpersProvider);
  }

  public Object b() {
    return get();
  }

  public static SessionInterceptor provideSessionInterceptor(NetworkModule instance,
      javax.inject.Provider<AppPreferences> helpersProvider) {
    // create only stores the provider; the preferences are requested here on every get, and the
    // module's result is null-checked before return.
    return proxyProvideSessionInterceptor(instance, helpersProvider.get());
  }

  public static SessionInterceptorFactory create(NetworkModule module,
      javax.inject.Provider<AppPreferences> helpersProvider) {
    return new SessionInterceptorFactory(module, helpersProvider);
  }

  public static SessionInterceptor proxyProvideSessionInterceptor(NetworkModule instance,
      AppPreferences helpers) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideSessionInterceptor(helpers), "Cannot return null from a non-@Nullable @Provides method");
  }
}
