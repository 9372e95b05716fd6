/*
 * Creates ConfigRepositoryImpl objects from a SigaTotemApi and a TokenStore, each read from its
 * own provider when get() runs. create wraps the two providers in a factory, and newInstance calls
 * the constructor with objects the caller already has.
 */
package com.jalnolia.totem.data.repository;

import com.jalnolia.totem.data.remote.SigaTotemApi;
import com.jalnolia.totem.data.remote.TokenStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigRepositoryImpl_Factory implements Factory<ConfigRepositoryImpl> {
  private final Provider<SigaTotemApi> apiProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  public ConfigRepositoryImpl_Factory(Provider<SigaTotemApi> apiProvider,
      Provider<TokenStore> tokenStoreProvider) {
    this.apiProvider = apiProvider;
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public ConfigRepositoryImpl get() {
    // The argument order must match the ConfigRepositoryImpl constructor: the API first, then the
    // token store. Each call yields a new repository.
    return newInstance(apiProvider.get(), tokenStoreProvider.get());
  }

  public static ConfigRepositoryImpl_Factory create(Provider<SigaTotemApi> apiProvider,
      Provider<TokenStore> tokenStoreProvider) {
    return new ConfigRepositoryImpl_Factory(apiProvider, tokenStoreProvider);
  }

  public static ConfigRepositoryImpl newInstance(SigaTotemApi api, TokenStore tokenStore) {
    return new ConfigRepositoryImpl(api, tokenStore);
  }
}
