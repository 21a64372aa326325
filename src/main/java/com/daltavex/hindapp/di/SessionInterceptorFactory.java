package com.daltavex.hindapp.di;

import com.daltavex.hindapp.helpers.AppPreferences;
import com.daltavex.hindapp.network.interceptor.SessionInterceptor;

/**
 * Supplies a SessionInterceptor; AppPreferences is taken from the helpers provider on every get,
 * and a new interceptor wraps whatever that provider returns then.
 */
public final class SessionInterceptorFactory implements d.a.b_2<SessionInterceptor> {
  private final NetworkModule module;

  private final javax.a.a_2<AppPreferences> helpersProvider;

  public SessionInterceptorFactory(NetworkModule module,
      javax.a.a_2<AppPreferences> helpersProvider) {
    this.module = module;
    this.helpersProvider = helpersProvider;
  }

  public SessionInterceptor get() {
    return provideSessionInterceptor(module, helpersProvider);
  }

  @Override
  public Object b() {
    return get();
  }

  public static SessionInterceptor provideSessionInterceptor(NetworkModule instance,
      javax.a.a_2<AppPreferences> helpersProvider) {
    return proxyProvideSessionInterceptor(instance, helpersProvider.get());
  }

  public static SessionInterceptorFactory create(NetworkModule module,
      javax.a.a_2<AppPreferences> helpersProvider) {
    return new SessionInterceptorFactory(module, helpersProvider);
  }

  public static SessionInterceptor proxyProvideSessionInterceptor(NetworkModule instance,
      AppPreferences helpers) {
    return d.a.d_2.a(instance.provideSessionInterceptor(helpers), "Cannot return null from a non-@Nullable @Provides method");
  }
}
