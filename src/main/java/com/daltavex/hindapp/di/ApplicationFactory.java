package com.daltavex.hindapp.di;

import com.daltavex.hindapp.application.MainApplication;

/**
 * Supplies the MainApplication held by an AppModule; get and b both return the same object.
 */
public final class ApplicationFactory implements d.a.b_2<MainApplication> {
  private final AppModule module;

  public ApplicationFactory(AppModule module) {
    this.module = module;
  }

  public MainApplication get() {
    return provideApplication(module);
  }

  @Override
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
   * Callers receive what d.a.d_2.a returns for the module's value and the non-null message.
   */
  public static MainApplication proxyProvideApplication(AppModule instance) {
    return d.a.d_2.checkNotNull(instance.getApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
