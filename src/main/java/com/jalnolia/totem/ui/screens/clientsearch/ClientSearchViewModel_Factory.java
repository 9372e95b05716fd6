/*
 * Builds a ClientSearchViewModel from four injected providers. Each get() call pulls one value
 * from every provider and passes them to newInstance, which runs the view model constructor. The
 * factory keeps no view model of its own, so whether a call returns fresh or shared dependencies
 * depends only on those providers.
 */
package com.jalnolia.totem.ui.screens.clientsearch;

import androidx.lifecycle.SavedStateHandle;

import com.jalnolia.totem.data.repository.ClientRepository;
import com.jalnolia.totem.flow.TicketFlowFinisher;
import com.jalnolia.totem.navigation.NavArgsStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientSearchViewModel_Factory implements Factory<ClientSearchViewModel> {
  /**
   * The providers are only stored here and are queried only inside get(), so building the factory
   * resolves nothing.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<NavArgsStore> navArgsStoreProvider;

  private final Provider<ClientRepository> clientRepositoryProvider;

  private final Provider<TicketFlowFinisher> finisherProvider;

  public ClientSearchViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<NavArgsStore> navArgsStoreProvider,
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<TicketFlowFinisher> finisherProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.navArgsStoreProvider = navArgsStoreProvider;
    this.clientRepositoryProvider = clientRepositoryProvider;
    this.finisherProvider = finisherProvider;
  }

  @Override
  public ClientSearchViewModel get() {
    // Java evaluates arguments left to right, so the providers are queried in constructor order:
    // saved state, nav args, client repository, then finisher.
    return newInstance(savedStateHandleProvider.get(), navArgsStoreProvider.get(), clientRepositoryProvider.get(), finisherProvider.get());
  }

  public static ClientSearchViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<NavArgsStore> navArgsStoreProvider,
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<TicketFlowFinisher> finisherProvider) {
    return new ClientSearchViewModel_Factory(savedStateHandleProvider, navArgsStoreProvider, clientRepositoryProvider, finisherProvider);
  }

  public static ClientSearchViewModel newInstance(SavedStateHandle savedStateHandle,
      NavArgsStore navArgsStore, ClientRepository clientRepository, TicketFlowFinisher finisher) {
    // Static, so callers that already hold the four dependencies can build the view model without
    // provider wrappers.
    return new ClientSearchViewModel(savedStateHandle, navArgsStore, clientRepository, finisher);
  }
}
