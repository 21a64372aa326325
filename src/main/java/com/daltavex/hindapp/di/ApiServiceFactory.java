package com.daltavex.hindapp.di;

import com.daltavex.hindapp.network.api.ApiDefinitions.FeedApi;
import com.daltavex.hindapp.network.api.RetrofitClients;

/**
 * Supplies FeedApi, built from the card Retrofit instance; RetrofitClients is resolved from its
 * provider on every get.
 */
public final class ApiServiceFactory implements d.a.b_2<FeedApi> {
  private final NetworkModule module;

  private final javax.a.a_2<RetrofitClients> retrofitProvider;

  public ApiServiceFactory(NetworkModule module, javax.a.a_2<RetrofitClients> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public FeedApi get() {
    return provideApiService(module, retrofitProvider);
  }

  @Override
  public Object b() {
    return get();
  }

  public static FeedApi provideApiService(NetworkModule instance,
      javax.a.a_2<RetrofitClients> retrofitProvider) {
    return proxyProvideApiService(instance, retrofitProvider.b());
  }

  public static ApiServiceFactory create(NetworkModule module,
      javax.a.a_2<RetrofitClients> retrofitProvider) {
    return new ApiServiceFactory(module, retrofitProvider);
  }

  /**
   * Calls provideFeedApi, so each result is a new interface from that call, passed through
   * d.a.d_2.a.
   */
  public static FeedApi proxyProvideApiService(NetworkModule instance, RetrofitClients retrofit) {
    return d.a.d_2.a(instance.provideFeedApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
