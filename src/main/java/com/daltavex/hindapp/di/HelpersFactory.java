/*
 * Dagger factory for AppPreferences: get, provideHelpers and proxyProvideHelpers chain to
 * AppModule.provideHelpers, which returns the static MainApplication.getPrefs value rather than
 * anything held by the module.
 */
package com.daltavex.hindapp.di;

import com.daltavex.hindapp.helpers.AppPreferences;

public final class HelpersFactory implements dagger.internal.Factory<AppPreferences> {
  private final AppModule module;

  public HelpersFactory(AppModule module) {
    this.module = module;
  }

  public AppPreferences get() {
    return provideHelpers(module);
  }

  /**
   * b forwards to get and returns its result unchanged, typed as Object.
   */
  public Object b() {
    return get();
  }

  public static AppPreferences provideHelpers(AppModule instance) {
    return proxyProvideHelpers(instance);
  }

  public static HelpersFactory create(AppModule module) {
    return new HelpersFactory(module);
  }

  /**
   * Returns what dagger.internal.Preconditions.checkNotNull gives back for the module's value and the message.
   */
  public static AppPreferences proxyProvideHelpers(AppModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideHelpers(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
