/*
 * Supplies ClientRepositoryImpl instances by taking a SigaTotemApi from a provider and handing it
 * to the constructor, once per get() call.
 */
package com.jalnolia.totem.data.repository;

import com.jalnolia.totem.data.remote.SigaTotemApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientRepositoryImpl_Factory implements Factory<ClientRepositoryImpl> {
  private final Provider<SigaTotemApi> apiProvider;

  public ClientRepositoryImpl_Factory(Provider<SigaTotemApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ClientRepositoryImpl get() {
    // The API is fetched from the provider on each call rather than cached here, so any sharing
    // depends on how that provider is bound.
    return newInstance(apiProvider.get());
  }

  public static ClientRepositoryImpl_Factory create(Provider<SigaTotemApi> apiProvider) {
    return new ClientRepositoryImpl_Factory(apiProvider);
  }

  public static ClientRepositoryImpl newInstance(SigaTotemApi api) {
    return new ClientRepositoryImpl(api);
  }
}
