/*
 * Dagger factory that returns the MainApplication stored in an AppModule; get, provideApplication
 * and proxyProvideApplication pass straight through to AppModule.getApplication, so every call
 * yields the instance the module was built with.
 */
package com.daltavex.hindapp.di;

import com.daltavex.hindapp.application.MainApplication;

public final class ApplicationFactory implements dagger.internal.Factory<MainApplication> {
  private final AppModule module;

  public ApplicationFactory(AppModule module) {
    this.module = module;
  }

  public MainApplication get() {
    return provideApplication(module);
  }

  /**
   * b only forwards to get, returning the same application typed as Object.
   */
  public Object b() {
    return get();
  }

  public static MainApplication provideApplication(AppModule instance) {
    return proxyProvideApplication(instance);
  }

  public static ApplicationFactory create(AppModule module) {
    return new ApplicationFactory(module);
  }

  /**
   * Callers receive what dagger.internal.Preconditions.checkNotNull returns for the module's value and the non-null message.
   */
  public static MainApplication proxyProvideApplication(AppModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.getApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
