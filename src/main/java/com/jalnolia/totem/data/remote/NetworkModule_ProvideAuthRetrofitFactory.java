/*
 * Supplies the auth Retrofit instance. get() resolves an OkHttpClient and a Json from its
 * providers and passes them to NetworkModule.INSTANCE.provideAuthRetrofit. Which client it
 * receives depends on the provider bound through create or the constructor, because this class
 * does not choose one itself.
 */
package com.jalnolia.totem.data.remote;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideAuthRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Json> jsonProvider;

  public NetworkModule_ProvideAuthRetrofitFactory(Provider<OkHttpClient> clientProvider,
      Provider<Json> jsonProvider) {
    this.clientProvider = clientProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public Retrofit get() {
    return provideAuthRetrofit(clientProvider.get(), jsonProvider.get());
  }

  public static NetworkModule_ProvideAuthRetrofitFactory create(
      Provider<OkHttpClient> clientProvider, Provider<Json> jsonProvider) {
    return new NetworkModule_ProvideAuthRetrofitFactory(clientProvider, jsonProvider);
  }

  public static Retrofit provideAuthRetrofit(OkHttpClient client, Json json) {
    // A null result from the module is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAuthRetrofit(client, json));
  }
}
