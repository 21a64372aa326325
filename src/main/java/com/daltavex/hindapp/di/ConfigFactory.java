package com.daltavex.hindapp.di;

/**
 * Supplies the value from provideMapTokenConfig, calling f.a.a.a_2.a() anew on each get.
 */
public final class ConfigFactory implements d.a.b_2<f.a.a.a_2> {
  private final NetworkModule module;

  public ConfigFactory(NetworkModule module) {
    this.module = module;
  }

  public f.a.a.a_2 get() {
    return provideConfig(module);
  }

  @Override
  public Object b() {
    return get();
  }

  public static f.a.a.a_2 provideConfig(NetworkModule instance) {
    return proxyProvideConfig(instance);
  }

  public static ConfigFactory create(NetworkModule module) {
    return new ConfigFactory(module);
  }

  public static f.a.a.a_2 proxyProvideConfig(NetworkModule instance) {
    return d.a.d_2.checkNotNull(instance.provideMapTokenConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
