/*
 * Yields TotemRepositoryImpl objects built from a SigaTotemApi taken from a provider, with one new
 * repository per get() call.
 */
package com.jalnolia.totem.data.repository;

import com.jalnolia.totem.data.remote.SigaTotemApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TotemRepositoryImpl_Factory implements Factory<TotemRepositoryImpl> {
  private final Provider<SigaTotemApi> apiProvider;

  public TotemRepositoryImpl_Factory(Provider<SigaTotemApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public TotemRepositoryImpl get() {
    return newInstance(apiProvider.get());
  }

  /**
   * Only wraps the provider; nothing is fetched until get() runs, so the API object is resolved
   * lazily.
   */
  public static TotemRepositoryImpl_Factory create(Provider<SigaTotemApi> apiProvider) {
    return new TotemRepositoryImpl_Factory(apiProvider);
  }

  public static TotemRepositoryImpl newInstance(SigaTotemApi api) {
    return new TotemRepositoryImpl(api);
  }
}
