/*
 * Dagger factory for the Gson converter used by the Retrofit builders; it depends on nothing but
 * the NetworkModule, and get, provideConfig and proxyProvideConfig form a straight chain down to
 * the module.
 */
package com.daltavex.hindapp.di;

/**
 * Supplies the value from provideMapTokenConfig, calling retrofit2.converter.gson.GsonConverterFactory.create() anew on each get.
 */
public final class ConfigFactory implements dagger.internal.Factory<retrofit2.converter.gson.GsonConverterFactory> {
  private final NetworkModule module;

  public ConfigFactory(NetworkModule module) {
    this.module = module;
  }

  public retrofit2.converter.gson.GsonConverterFactory get() {
    return provideConfig(module);
  }

  /**
   * b forwards to get, so it also yields a fresh converter factory.
   */
  public Object b() {
    return get();
  }

  public static retrofit2.converter.gson.GsonConverterFactory provideConfig(NetworkModule instance) {
    return proxyProvideConfig(instance);
  }

  public static ConfigFactory create(NetworkModule module) {
    return new ConfigFactory(module);
  }

  public static retrofit2.converter.gson.GsonConverterFactory proxyProvideConfig(NetworkModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideMapTokenConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
