/*
 * Assembles AppUpdateRepository objects from four dependencies: an Android Context, two
 * OkHttpClient instances and a kotlinx Json instance. get() reads each provider and forwards the
 * results to newInstance, which calls the constructor. create builds the factory from the four
 * providers.
 */
package com.jalnolia.totem.data.update;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;

public final class AppUpdateRepository_Factory implements Factory<AppUpdateRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  /**
   * This has the same type as httpClientProvider, so the two clients are told apart only by their
   * position. Swapping them in create or in the constructor still compiles but passes the wrong
   * client.
   */
  private final Provider<OkHttpClient> downloadClientProvider;

  private final Provider<Json> jsonProvider;

  public AppUpdateRepository_Factory(Provider<Context> contextProvider,
      Provider<OkHttpClient> httpClientProvider, Provider<OkHttpClient> downloadClientProvider,
      Provider<Json> jsonProvider) {
    this.contextProvider = contextProvider;
    this.httpClientProvider = httpClientProvider;
    this.downloadClientProvider = downloadClientProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public AppUpdateRepository get() {
    return newInstance(contextProvider.get(), httpClientProvider.get(), downloadClientProvider.get(), jsonProvider.get());
  }

  public static AppUpdateRepository_Factory create(Provider<Context> contextProvider,
      Provider<OkHttpClient> httpClientProvider, Provider<OkHttpClient> downloadClientProvider,
      Provider<Json> jsonProvider) {
    return new AppUpdateRepository_Factory(contextProvider, httpClientProvider, downloadClientProvider, jsonProvider);
  }

  public static AppUpdateRepository newInstance(Context context, OkHttpClient httpClient,
      OkHttpClient downloadClient, Json json) {
    return new AppUpdateRepository(context, httpClient, downloadClient, json);
  }
}
