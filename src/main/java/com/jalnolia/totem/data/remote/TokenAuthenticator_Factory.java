/*
 * Builds a TokenAuthenticator from an AuthApi provider and a TokenStore.
 */
package com.jalnolia.totem.data.remote;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TokenAuthenticator_Factory implements Factory<TokenAuthenticator> {
  private final Provider<AuthApi> authApiProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  public TokenAuthenticator_Factory(Provider<AuthApi> authApiProvider,
      Provider<TokenStore> tokenStoreProvider) {
    this.authApiProvider = authApiProvider;
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public TokenAuthenticator get() {
    // The authenticator receives the AuthApi provider itself rather than a resolved AuthApi, so no
    // AuthApi is obtained while the authenticator is built. It is fetched only when the
    // authenticator calls get on that provider. The TokenStore, by contrast, is resolved right
    // here.
    return newInstance(authApiProvider, tokenStoreProvider.get());
  }

  public static TokenAuthenticator_Factory create(Provider<AuthApi> authApiProvider,
      Provider<TokenStore> tokenStoreProvider) {
    return new TokenAuthenticator_Factory(authApiProvider, tokenStoreProvider);
  }

  public static TokenAuthenticator newInstance(Provider<AuthApi> authApiProvider,
      TokenStore tokenStore) {
    return new TokenAuthenticator(authApiProvider, tokenStore);
  }
}
