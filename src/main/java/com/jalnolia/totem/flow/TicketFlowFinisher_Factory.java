/*
 * Builds TicketFlowFinisher objects from four dependencies: a TicketRepository, a
 * ConfigRepository, a NetworkMonitor and a NavArgsStore. The factory keeps one provider per
 * dependency. get() resolves all four and hands them to newInstance, which calls the constructor.
 * create wraps ready providers, while newInstance serves callers that already hold the objects.
 */
package com.jalnolia.totem.flow;

import com.jalnolia.totem.data.remote.NetworkMonitor;
import com.jalnolia.totem.data.repository.ConfigRepository;
import com.jalnolia.totem.data.repository.TicketRepository;
import com.jalnolia.totem.navigation.NavArgsStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TicketFlowFinisher_Factory implements Factory<TicketFlowFinisher> {
  private final Provider<TicketRepository> ticketRepositoryProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<NetworkMonitor> networkMonitorProvider;

  private final Provider<NavArgsStore> navArgsStoreProvider;

  public TicketFlowFinisher_Factory(Provider<TicketRepository> ticketRepositoryProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<NetworkMonitor> networkMonitorProvider,
      Provider<NavArgsStore> navArgsStoreProvider) {
    this.ticketRepositoryProvider = ticketRepositoryProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.networkMonitorProvider = networkMonitorProvider;
    this.navArgsStoreProvider = navArgsStoreProvider;
  }

  @Override
  public TicketFlowFinisher get() {
    // The providers are queried left to right in constructor order, and a new finisher is built on
    // every call. The objects it receives may still be shared if their providers return the same
    // instance.
    return newInstance(ticketRepositoryProvider.get(), configRepositoryProvider.get(), networkMonitorProvider.get(), navArgsStoreProvider.get());
  }

  public static TicketFlowFinisher_Factory create(
      Provider<TicketRepository> ticketRepositoryProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<NetworkMonitor> networkMonitorProvider,
      Provider<NavArgsStore> navArgsStoreProvider) {
    return new TicketFlowFinisher_Factory(ticketRepositoryProvider, configRepositoryProvider, networkMonitorProvider, navArgsStoreProvider);
  }

  /**
   * The parameter order mirrors the constructor; the four types all differ, so a mix-up fails to
   * compile.
   */
  public static TicketFlowFinisher newInstance(TicketRepository ticketRepository,
      ConfigRepository configRepository, NetworkMonitor networkMonitor,
      NavArgsStore navArgsStore) {
    return new TicketFlowFinisher(ticketRepository, configRepository, networkMonitor, navArgsStore);
  }
}
