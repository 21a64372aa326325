/*
 * Dagger factory for the OkHttp response Cache: get resolves MainApplication from its provider and
 * passes it to NetworkModule.provideHttpCache, which places a 1 MiB cache under the app's cache
 * directory. Each get builds a new Cache object over that same directory.
 */
package com.daltavex.hindapp.di;

import com.daltavex.hindapp.application.MainApplication;

import okhttp3.Cache;

public final class CacheFactory implements dagger.internal.Factory<Cache> {
  private final NetworkModule module;

  private final javax.inject.Provider<MainApplication> applicationProvider;

  public CacheFactory(NetworkModule module, javax.inject.Provider<MainApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public Cache get() {
    return provideHttpCache(module, applicationProvider);
  }

  public Object b() {
    return get();
  }

  public static Cache provideHttpCache(NetworkModule instance,
      javax.inject.Provider<MainApplication> applicationProvider) {
    // The application is resolved before the module call; if provideHttpCache catches an exception
    // and returns null, the check in proxyProvideHttpCache turns that into a failure here.
    return proxyProvideHttpCache(instance, applicationProvider.get());
  }

  public static CacheFactory create(NetworkModule module,
      javax.inject.Provider<MainApplication> applicationProvider) {
    return new CacheFactory(module, applicationProvider);
  }

  /**
   * The module's result goes through dagger.internal.Preconditions.checkNotNull with the non-null message.
   */
  public static Cache proxyProvideHttpCache(NetworkModule instance, MainApplication application) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideHttpCache(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
