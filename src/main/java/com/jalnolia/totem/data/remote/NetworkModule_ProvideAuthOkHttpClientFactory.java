/*
 * Produces the OkHttpClient for auth calls from a base client and a rate-limit retry interceptor,
 * and leaves construction to NetworkModule.INSTANCE.provideAuthOkHttpClient. Unlike the API client
 * factory, it takes no auth interceptor or token authenticator, so each get() call resolves only
 * these two dependencies.
 */
package com.jalnolia.totem.data.remote;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideAuthOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<OkHttpClient> baseProvider;

  private final Provider<RateLimitRetryInterceptor> rateLimitRetryProvider;

  public NetworkModule_ProvideAuthOkHttpClientFactory(Provider<OkHttpClient> baseProvider,
      Provider<RateLimitRetryInterceptor> rateLimitRetryProvider) {
    this.baseProvider = baseProvider;
    this.rateLimitRetryProvider = rateLimitRetryProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideAuthOkHttpClient(baseProvider.get(), rateLimitRetryProvider.get());
  }

  public static NetworkModule_ProvideAuthOkHttpClientFactory create(
      Provider<OkHttpClient> baseProvider, Provider<RateLimitRetryInterceptor> rateLimitRetryProvider) {
    return new NetworkModule_ProvideAuthOkHttpClientFactory(baseProvider, rateLimitRetryProvider);
  }

  public static OkHttpClient provideAuthOkHttpClient(OkHttpClient base,
      RateLimitRetryInterceptor rateLimitRetry) {
    // If the module method returns null, the caller gets a NullPointerException here rather than a
    // null client.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAuthOkHttpClient(base, rateLimitRetry));
  }
}
