package com.daltavex.hindapp.di;

/**
 * Supplies a com.google.gson.f_2 built with its no-argument constructor; each get creates a new
 * instance.
 */
public final class GsonFactory implements d.a.b_2<com.google.gson.f_2> {
  private final NetworkModule module;

  public GsonFactory(NetworkModule module) {
    this.module = module;
  }

  public com.google.gson.f_2 get() {
    return provideGson(module);
  }

  @Override
  public Object b() {
    return get();
  }

  public static com.google.gson.f_2 provideGson(NetworkModule instance) {
    return proxyProvideGson(instance);
  }

  public static GsonFactory create(NetworkModule module) {
    return new GsonFactory(module);
  }

  public static com.google.gson.f_2 proxyProvideGson(NetworkModule instance) {
    return d.a.d_2.checkNotNull(instance.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
