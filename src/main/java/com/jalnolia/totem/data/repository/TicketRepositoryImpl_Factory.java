/*
 * Produces TicketRepositoryImpl objects whose only dependency, a SigaTotemApi, is drawn from the
 * stored provider each time get() is called.
 */
package com.jalnolia.totem.data.repository;

import com.jalnolia.totem.data.remote.SigaTotemApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TicketRepositoryImpl_Factory implements Factory<TicketRepositoryImpl> {
  private final Provider<SigaTotemApi> apiProvider;

  public TicketRepositoryImpl_Factory(Provider<SigaTotemApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public TicketRepositoryImpl get() {
    return newInstance(apiProvider.get());
  }

  public static TicketRepositoryImpl_Factory create(Provider<SigaTotemApi> apiProvider) {
    return new TicketRepositoryImpl_Factory(apiProvider);
  }

  /**
   * Skips the provider, so a caller that already holds an API object can build the repository
   * directly.
   */
  public static TicketRepositoryImpl newInstance(SigaTotemApi api) {
    return new TicketRepositoryImpl(api);
  }
}
