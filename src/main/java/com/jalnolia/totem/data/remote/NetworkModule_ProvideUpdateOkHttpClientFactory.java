/*
 * Derives the update OkHttpClient from the base client alone and delegates to
 * NetworkModule.INSTANCE.provideUpdateOkHttpClient. No interceptor or authenticator is passed in
 * as a dependency.
 */
package com.jalnolia.totem.data.remote;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideUpdateOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<OkHttpClient> baseProvider;

  public NetworkModule_ProvideUpdateOkHttpClientFactory(Provider<OkHttpClient> baseProvider) {
    this.baseProvider = baseProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideUpdateOkHttpClient(baseProvider.get());
  }

  public static NetworkModule_ProvideUpdateOkHttpClientFactory create(
      Provider<OkHttpClient> baseProvider) {
    return new NetworkModule_ProvideUpdateOkHttpClientFactory(baseProvider);
  }

  public static OkHttpClient provideUpdateOkHttpClient(OkHttpClient base) {
    // get() resolves the base client before this call, and a null return from the module throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideUpdateOkHttpClient(base));
  }
}
