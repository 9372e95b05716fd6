/*
 * Creates ClientRegisterViewModel for Dagger from four providers: the saved state handle, the
 * navigation argument store, the client repository and the ticket flow finisher. get() resolves
 * them at call time and passes them, in constructor order, to the static newInstance, which
 * callers holding ready instances can also use.
 */
package com.jalnolia.totem.ui.screens.clientregister;

import androidx.lifecycle.SavedStateHandle;

import com.jalnolia.totem.data.repository.ClientRepository;
import com.jalnolia.totem.flow.TicketFlowFinisher;
import com.jalnolia.totem.navigation.NavArgsStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientRegisterViewModel_Factory implements Factory<ClientRegisterViewModel> {
  /**
   * Under Hilt this provider is bound inside the view model's own component, so the handle it
   * yields belongs to the view model being created.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<NavArgsStore> navArgsStoreProvider;

  private final Provider<ClientRepository> clientRepositoryProvider;

  private final Provider<TicketFlowFinisher> finisherProvider;

  public ClientRegisterViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<NavArgsStore> navArgsStoreProvider,
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<TicketFlowFinisher> finisherProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.navArgsStoreProvider = navArgsStoreProvider;
    this.clientRepositoryProvider = clientRepositoryProvider;
    this.finisherProvider = finisherProvider;
  }

  /**
   * Each call builds a new view model and caches nothing. Whether the repository or finisher is
   * shared between view models depends on the scopes of those providers.
   */
  @Override
  public ClientRegisterViewModel get() {
    return newInstance(savedStateHandleProvider.get(), navArgsStoreProvider.get(), clientRepositoryProvider.get(), finisherProvider.get());
  }

  public static ClientRegisterViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<NavArgsStore> navArgsStoreProvider,
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<TicketFlowFinisher> finisherProvider) {
    return new ClientRegisterViewModel_Factory(savedStateHandleProvider, navArgsStoreProvider, clientRepositoryProvider, finisherProvider);
  }

  public static ClientRegisterViewModel newInstance(SavedStateHandle savedStateHandle,
      NavArgsStore navArgsStore, ClientRepository clientRepository,
      TicketFlowFinisher finisher) {
    return new ClientRegisterViewModel(savedStateHandle, navArgsStore, clientRepository, finisher);
  }
}
