/*
 * Creates ClientOptionsViewModel for Dagger from five providers: the saved state handle, the
 * navigation argument store, the selected totem data store, the layout configuration data store
 * and the totem color holder. get() resolves each provider and passes the values, in constructor
 * order, to the static newInstance, which builds the view model directly.
 */
package com.jalnolia.totem.ui.screens.clientoptions;

import androidx.lifecycle.SavedStateHandle;

import com.jalnolia.totem.data.local.LayoutConfigDataStore;
import com.jalnolia.totem.data.local.SelectedTotemDataStore;
import com.jalnolia.totem.navigation.NavArgsStore;
import com.jalnolia.totem.ui.theme.TotemColorHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientOptionsViewModel_Factory implements Factory<ClientOptionsViewModel> {
  /**
   * Under Hilt this provider is bound inside the view model's own component, so the handle it
   * yields belongs to the view model being created rather than being shared across screens.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<NavArgsStore> navArgsStoreProvider;

  private final Provider<SelectedTotemDataStore> selectedTotemDataStoreProvider;

  private final Provider<LayoutConfigDataStore> layoutConfigDataStoreProvider;

  private final Provider<TotemColorHolder> totemColorHolderProvider;

  public ClientOptionsViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<NavArgsStore> navArgsStoreProvider,
      Provider<SelectedTotemDataStore> selectedTotemDataStoreProvider,
      Provider<LayoutConfigDataStore> layoutConfigDataStoreProvider,
      Provider<TotemColorHolder> totemColorHolderProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.navArgsStoreProvider = navArgsStoreProvider;
    this.selectedTotemDataStoreProvider = selectedTotemDataStoreProvider;
    this.layoutConfigDataStoreProvider = layoutConfigDataStoreProvider;
    this.totemColorHolderProvider = totemColorHolderProvider;
  }

  /**
   * All five providers are called again on every invocation and nothing is cached, so each call
   * returns a new view model.
   */
  @Override
  public ClientOptionsViewModel get() {
    return newInstance(savedStateHandleProvider.get(), navArgsStoreProvider.get(), selectedTotemDataStoreProvider.get(), layoutConfigDataStoreProvider.get(), totemColorHolderProvider.get());
  }

  public static ClientOptionsViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<NavArgsStore> navArgsStoreProvider,
      Provider<SelectedTotemDataStore> selectedTotemDataStoreProvider,
      Provider<LayoutConfigDataStore> layoutConfigDataStoreProvider,
      Provider<TotemColorHolder> totemColorHolderProvider) {
    return new ClientOptionsViewModel_Factory(savedStateHandleProvider, navArgsStoreProvider, selectedTotemDataStoreProvider, layoutConfigDataStoreProvider, totemColorHolderProvider);
  }

  /**
   * Skips the providers entirely and passes the arguments to the constructor in the same order
   * that get() uses.
   */
  public static ClientOptionsViewModel newInstance(SavedStateHandle savedStateHandle,
      NavArgsStore navArgsStore, SelectedTotemDataStore selectedTotemDataStore,
      LayoutConfigDataStore layoutConfigDataStore, TotemColorHolder totemColorHolder) {
    return new ClientOptionsViewModel(savedStateHandle, navArgsStore, selectedTotemDataStore, layoutConfigDataStore, totemColorHolder);
  }
}
