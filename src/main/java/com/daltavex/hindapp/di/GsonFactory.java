/*
 * Dagger factory with no inputs besides NetworkModule; get, provideGson and proxyProvideGson chain
 * straight to NetworkModule.provideGson, whose result is checked for null before it is returned.
 */
package com.daltavex.hindapp.di;

/**
 * Supplies a com.google.gson.Gson built with its no-argument constructor; each get creates a new
 * instance.
 */
public final class GsonFactory implements dagger.internal.Factory<com.google.gson.Gson> {
  private final NetworkModule module;

  public GsonFactory(NetworkModule module) {
    this.module = module;
  }

  public com.google.gson.Gson get() {
    return provideGson(module);
  }

  /**
   * b forwards to get, so it too returns a new Gson each time.
   */
  public Object b() {
    return get();
  }

  public static com.google.gson.Gson provideGson(NetworkModule instance) {
    return proxyProvideGson(instance);
  }

  public static GsonFactory create(NetworkModule module) {
    return new GsonFactory(module);
  }

  public static com.google.gson.Gson proxyProvideGson(NetworkModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
