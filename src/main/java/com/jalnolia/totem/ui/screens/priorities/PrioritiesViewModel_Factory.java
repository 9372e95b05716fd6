/*
 * Builds PrioritiesViewModel instances for Dagger from six providers: the saved-state handle, the
 * navigation argument store, the selected-totem store, the layout config store, the totem color
 * holder and the ticket flow finisher. Each get call reads all six providers once, in that order,
 * and passes the values to newInstance. newInstance is the single constructor call here, so code
 * that already holds the dependencies gets the same construction as the provider path.
 */
package com.jalnolia.totem.ui.screens.priorities;

import androidx.lifecycle.SavedStateHandle;

import com.jalnolia.totem.data.local.LayoutConfigDataStore;
import com.jalnolia.totem.data.local.SelectedTotemDataStore;
import com.jalnolia.totem.flow.TicketFlowFinisher;
import com.jalnolia.totem.navigation.NavArgsStore;
import com.jalnolia.totem.ui.theme.TotemColorHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrioritiesViewModel_Factory implements Factory<PrioritiesViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<NavArgsStore> navArgsStoreProvider;

  private final Provider<SelectedTotemDataStore> selectedTotemDataStoreProvider;

  private final Provider<LayoutConfigDataStore> layoutConfigDataStoreProvider;

  private final Provider<TotemColorHolder> totemColorHolderProvider;

  /**
   * This provider supplies the TicketFlowFinisher that becomes the finisher argument of the view
   * model.
   */
  private final Provider<TicketFlowFinisher> finisherProvider;

  public PrioritiesViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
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

  @Override
  public PrioritiesViewModel get() {
    // Every call requests fresh values from all six providers and builds a new
    // PrioritiesViewModel, so this factory holds no view model state between calls; the order of
    // the provider reads follows the constructor parameter order.
    return newInstance(savedStateHandleProvider.get(), navArgsStoreProvider.get(), selectedTotemDataStoreProvider.get(), layoutConfigDataStoreProvider.get(), totemColorHolderProvider.get(), finisherProvider.get());
  }

  public static PrioritiesViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<NavArgsStore> navArgsStoreProvider,
      Provider<SelectedTotemDataStore> selectedTotemDataStoreProvider,
      Provider<LayoutConfigDataStore> layoutConfigDataStoreProvider,
      Provider<TotemColorHolder> totemColorHolderProvider,
      Provider<TicketFlowFinisher> finisherProvider) {
    // The arguments are forwarded unchanged to the constructor, so a null provider is only noticed
    // later, when get calls it.
    return new PrioritiesViewModel_Factory(savedStateHandleProvider, navArgsStoreProvider, selectedTotemDataStoreProvider, layoutConfigDataStoreProvider, totemColorHolderProvider, finisherProvider);
  }

  /**
   * The argument order must match the PrioritiesViewModel constructor exactly. Adding or
   * reordering a dependency means updating this method, get, create and the fields together.
   */
  public static PrioritiesViewModel newInstance(SavedStateHandle savedStateHandle,
      NavArgsStore navArgsStore, SelectedTotemDataStore selectedTotemDataStore,
      LayoutConfigDataStore layoutConfigDataStore, TotemColorHolder totemColorHolder,
      TicketFlowFinisher finisher) {
    return new PrioritiesViewModel(savedStateHandle, navArgsStore, selectedTotemDataStore, layoutConfigDataStore, totemColorHolder, finisher);
  }
}
