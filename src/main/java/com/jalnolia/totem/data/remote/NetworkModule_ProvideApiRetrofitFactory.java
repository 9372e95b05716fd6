/*
 * Supplies the API Retrofit instance by taking an OkHttpClient and a Json configuration from its
 * providers and passing both to NetworkModule.INSTANCE.provideApiRetrofit. get() resolves the
 * client before the Json, and the static provideApiRetrofit fails with NullPointerException if the
 * module returns null.
 */
package com.jalnolia.totem.data.remote;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideApiRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Json> jsonProvider;

  public NetworkModule_ProvideApiRetrofitFactory(Provider<OkHttpClient> clientProvider,
      Provider<Json> jsonProvider) {
    this.clientProvider = clientProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public Retrofit get() {
    // Both providers are resolved again on each call, and no Retrofit is cached in this class.
    return provideApiRetrofit(clientProvider.get(), jsonProvider.get());
  }

  public static NetworkModule_ProvideApiRetrofitFactory create(Provider<OkHttpClient> clientProvider,
      Provider<Json> jsonProvider) {
    return new NetworkModule_ProvideApiRetrofitFactory(clientProvider, jsonProvider);
  }

  public static Retrofit provideApiRetrofit(OkHttpClient client, Json json) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideApiRetrofit(client, json));
  }
}
