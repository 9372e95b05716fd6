/*
 * Builds AuthRepositoryImpl objects for Dagger. It keeps one provider for each constructor
 * argument. On each get() it pulls an AuthApi, a TokenStore and a CoroutineScope from those
 * providers and passes them to newInstance. The static create and newInstance methods let callers
 * build the factory or the repository directly.
 */
package com.jalnolia.totem.data.repository;

import com.jalnolia.totem.data.remote.AuthApi;
import com.jalnolia.totem.data.remote.TokenStore;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class AuthRepositoryImpl_Factory implements Factory<AuthRepositoryImpl> {
  private final Provider<AuthApi> authApiProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  private final Provider<CoroutineScope> scopeProvider;

  public AuthRepositoryImpl_Factory(Provider<AuthApi> authApiProvider,
      Provider<TokenStore> tokenStoreProvider, Provider<CoroutineScope> scopeProvider) {
    this.authApiProvider = authApiProvider;
    this.tokenStoreProvider = tokenStoreProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public AuthRepositoryImpl get() {
    // Java evaluates the three provider calls left to right, so the lookups happen in constructor
    // order, and a new repository is built on every call.
    return newInstance(authApiProvider.get(), tokenStoreProvider.get(), scopeProvider.get());
  }

  public static AuthRepositoryImpl_Factory create(Provider<AuthApi> authApiProvider,
      Provider<TokenStore> tokenStoreProvider, Provider<CoroutineScope> scopeProvider) {
    return new AuthRepositoryImpl_Factory(authApiProvider, tokenStoreProvider, scopeProvider);
  }

  public static AuthRepositoryImpl newInstance(AuthApi authApi, TokenStore tokenStore,
      CoroutineScope scope) {
    return new AuthRepositoryImpl(authApi, tokenStore, scope);
  }
}
