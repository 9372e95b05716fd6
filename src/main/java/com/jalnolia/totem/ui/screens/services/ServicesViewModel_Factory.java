/*
 * Builds ServicesViewModel instances for dependency injection. One Provider is held per
 * constructor dependency, and each get() resolves all six and passes them, in constructor order,
 * to newInstance. create builds the factory from providers without resolving them. newInstance
 * constructs the view model directly from values a caller already holds.
 */
package com.jalnolia.totem.ui.screens.services;

import androidx.lifecycle.SavedStateHandle;

import com.jalnolia.totem.data.local.LayoutConfigDataStore;
import com.jalnolia.totem.data.local.SelectedTotemDataStore;
import com.jalnolia.totem.flow.TicketFlowFinisher;
import com.jalnolia.totem.navigation.NavArgsStore;
import com.jalnolia.totem.ui.theme.TotemColorHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServicesViewModel_Factory implements Factory<ServicesViewModel> {
  /**
   * Like every other provider field here, it is read only in get(), so resolution happens per view
   * model, not when the factory is built.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<NavArgsStore> navArgsStoreProvider;

  private final Provider<SelectedTotemDataStore> selectedTotemDataStoreProvider;

  private final Provider<LayoutConfigDataStore> layoutConfigDataStoreProvider;

  private final Provider<TotemColorHolder> totemColorHolderProvider;

  private final Provider<TicketFlowFinisher> finisherProvider;

  public ServicesViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<NavArgsStore> navArgsStoreProvider,
      Provider<SelectedTotemDataStore> selectedTotemDataStoreProvider,
      Provider<LayoutConfigDataStore> layoutConfigDataStoreProvider,
      Provider<TotemColorHolder> totemColorHolderProvider,
      Provider<TicketFlowFinisher> finisherProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.navArgsStoreProvider = navArgsStoreProvider;
    this.selectedTotemDataStoreProvider = selectedTotemDataStoreProvider;
    this.layoutConfigDataStoreProvider = layoutConfigDataStoreProvider;
    this.totemColorHolderProvider = totemColorHolderProvider;
    this.finisherProvider = finisherProvider;
  }

  /**
   * Each call resolves all providers once, left to right, and returns a new ServicesViewModel. A
   * provider that throws stops construction before the constructor runs.
   */
  @Override
  public ServicesViewModel get() {
    return newInstance(savedStateHandleProvider.get(), navArgsStoreProvider.get(), selectedTotemDataStoreProvider.get(), layoutConfigDataStoreProvider.get(), totemColorHolderProvider.get(), finisherProvider.get());
  }

  /**
   * Static entry point for wiring code. It only wraps the providers.
   */
  public static ServicesViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<NavArgsStore> navArgsStoreProvider,
      Provider<SelectedTotemDataStore> selectedTotemDataStoreProvider,
      Provider<LayoutConfigDataStore> layoutConfigDataStoreProvider,
      Provider<TotemColorHolder> totemColorHolderProvider,
      Provider<TicketFlowFinisher> finisherProvider) {
    return new ServicesViewModel_Factory(savedStateHandleProvider, navArgsStoreProvider, selectedTotemDataStoreProvider, layoutConfigDataStoreProvider, totemColorHolderProvider, finisherProvider);
  }

  /**
   * Argument order mirrors the ServicesViewModel constructor. A change to that constructor must be
   * reflected here, in get(), the fields and create.
   */
  public static ServicesViewModel newInstance(SavedStateHandle savedStateHandle,
      NavArgsStore navArgsStore, SelectedTotemDataStore selectedTotemDataStore,
      LayoutConfigDataStore layoutConfigDataStore, TotemColorHolder totemColorHolder,
      TicketFlowFinisher finisher) {
    return new ServicesViewModel(savedStateHandle, navArgsStore, selectedTotemDataStore, layoutConfigDataStore, totemColorHolder, finisher);
  }
}
