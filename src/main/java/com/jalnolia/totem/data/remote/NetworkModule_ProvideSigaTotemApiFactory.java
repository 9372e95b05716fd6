/*
 * Turns a Retrofit instance into the SigaTotemApi service by passing it to
 * NetworkModule.INSTANCE.provideSigaTotemApi. get() resolves the Retrofit from retrofitProvider
 * each time it runs.
 */
package com.jalnolia.totem.data.remote;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideSigaTotemApiFactory implements Factory<SigaTotemApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideSigaTotemApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SigaTotemApi get() {
    return provideSigaTotemApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideSigaTotemApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideSigaTotemApiFactory(retrofitProvider);
  }

  public static SigaTotemApi provideSigaTotemApi(Retrofit retrofit) {
    // The Retrofit behind the service is whichever one the provider passed to create or the
    // constructor supplies. A null result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideSigaTotemApi(retrofit));
  }
}
