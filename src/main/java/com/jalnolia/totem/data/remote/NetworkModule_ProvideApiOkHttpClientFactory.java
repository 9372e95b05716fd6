/*
 * Builds the API OkHttpClient by resolving four dependencies and passing them to
 * NetworkModule.INSTANCE.provideApiOkHttpClient. The constructor stores the four providers, and
 * create only forwards to that constructor. Each get() call takes one value from every provider in
 * argument order: base client, auth interceptor, token authenticator, then rate-limit retry
 * interceptor. It hands these to the static provideApiOkHttpClient, which rejects a null result.
 * Callers that already hold the four instances can call that static method directly and skip the
 * providers.
 */
package com.jalnolia.totem.data.remote;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideApiOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<OkHttpClient> baseProvider;

  private final Provider<AuthInterceptor> authInterceptorProvider;

  private final Provider<TokenAuthenticator> tokenAuthenticatorProvider;

  private final Provider<RateLimitRetryInterceptor> rateLimitRetryProvider;

  public NetworkModule_ProvideApiOkHttpClientFactory(Provider<OkHttpClient> baseProvider,
      Provider<AuthInterceptor> authInterceptorProvider,
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<RateLimitRetryInterceptor> rateLimitRetryProvider) {
    this.baseProvider = baseProvider;
    this.authInterceptorProvider = authInterceptorProvider;
    this.tokenAuthenticatorProvider = tokenAuthenticatorProvider;
    this.rateLimitRetryProvider = rateLimitRetryProvider;
  }

  @Override
  public OkHttpClient get() {
    // The providers are queried again on every call and nothing is cached here, so whether the
    // same instances come back depends on how those providers are bound.
    return provideApiOkHttpClient(baseProvider.get(), authInterceptorProvider.get(), tokenAuthenticatorProvider.get(), rateLimitRetryProvider.get());
  }

  public static NetworkModule_ProvideApiOkHttpClientFactory create(
      Provider<OkHttpClient> baseProvider, Provider<AuthInterceptor> authInterceptorProvider,
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<RateLimitRetryInterceptor> rateLimitRetryProvider) {
    return new NetworkModule_ProvideApiOkHttpClientFactory(baseProvider, authInterceptorProvider, tokenAuthenticatorProvider, rateLimitRetryProvider);
  }

  public static OkHttpClient provideApiOkHttpClient(OkHttpClient base, AuthInterceptor authInterceptor,
      TokenAuthenticator tokenAuthenticator, RateLimitRetryInterceptor rateLimitRetry) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so a
    // caller never receives a null client.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideApiOkHttpClient(base, authInterceptor, tokenAuthenticator, rateLimitRetry));
  }
}
