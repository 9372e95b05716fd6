/*
 * Builds TotensViewModel instances for Dagger from six dependency providers. create or the
 * constructor stores one Provider per dependency, and get later resolves each provider and passes
 * the results to newInstance, which calls the view model constructor. Whether repeated get calls
 * share dependency objects depends on how each provider is scoped, not on this class.
 */
package com.jalnolia.totem.ui.screens.totens;

import com.jalnolia.totem.data.local.LayoutConfigDataStore;
import com.jalnolia.totem.data.local.SelectedTotemDataStore;
import com.jalnolia.totem.data.repository.AuthRepository;
import com.jalnolia.totem.data.repository.TotemRepository;
import com.jalnolia.totem.navigation.NavArgsStore;
import com.jalnolia.totem.ui.theme.TotemColorHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TotensViewModel_Factory implements Factory<TotensViewModel> {
  /**
   * Providers are kept unresolved here and read only inside get, so no dependency is obtained
   * until a view model is actually requested.
   */
  private final Provider<TotemRepository> totemRepositoryProvider;

  private final Provider<SelectedTotemDataStore> selectedTotemDataStoreProvider;

  private final Provider<TotemColorHolder> totemColorHolderProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<NavArgsStore> navArgsStoreProvider;

  private final Provider<LayoutConfigDataStore> layoutConfigDataStoreProvider;

  public TotensViewModel_Factory(Provider<TotemRepository> totemRepositoryProvider,
      Provider<SelectedTotemDataStore> selectedTotemDataStoreProvider,
      Provider<TotemColorHolder> totemColorHolderProvider,
      Provider<AuthRepository> authRepositoryProvider, Provider<NavArgsStore> navArgsStoreProvider,
      Provider<LayoutConfigDataStore> layoutConfigDataStoreProvider) {
    this.totemRepositoryProvider = totemRepositoryProvider;
    this.selectedTotemDataStoreProvider = selectedTotemDataStoreProvider;
    this.totemColorHolderProvider = totemColorHolderProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.navArgsStoreProvider = navArgsStoreProvider;
    this.layoutConfigDataStoreProvider = layoutConfigDataStoreProvider;
  }

  @Override
  public TotensViewModel get() {
    // Providers are read in the same order as the TotensViewModel constructor parameters, and
    // every call returns a new view model, so any single-instance behaviour must come from the
    // caller.
    return newInstance(totemRepositoryProvider.get(), selectedTotemDataStoreProvider.get(), totemColorHolderProvider.get(), authRepositoryProvider.get(), navArgsStoreProvider.get(), layoutConfigDataStoreProvider.get());
  }

  /**
   * Static entry point with the same result as the constructor, letting callers build the factory
   * from providers without calling the constructor directly.
   */
  public static TotensViewModel_Factory create(
      Provider<TotemRepository> totemRepositoryProvider,
      Provider<SelectedTotemDataStore> selectedTotemDataStoreProvider,
      Provider<TotemColorHolder> totemColorHolderProvider,
      Provider<AuthRepository> authRepositoryProvider, Provider<NavArgsStore> navArgsStoreProvider,
      Provider<LayoutConfigDataStore> layoutConfigDataStoreProvider) {
    return new TotensViewModel_Factory(totemRepositoryProvider, selectedTotemDataStoreProvider, totemColorHolderProvider, authRepositoryProvider, navArgsStoreProvider, layoutConfigDataStoreProvider);
  }

  /**
   * Skips the providers entirely and takes concrete dependencies, so get and any caller that
   * already holds the objects share one construction path.
   */
  public static TotensViewModel newInstance(TotemRepository totemRepository,
      SelectedTotemDataStore selectedTotemDataStore, TotemColorHolder totemColorHolder,
      AuthRepository authRepository, NavArgsStore navArgsStore,
      LayoutConfigDataStore layoutConfigDataStore) {
    return new TotensViewModel(totemRepository, selectedTotemDataStore, totemColorHolder, authRepository, navArgsStore, layoutConfigDataStore);
  }
}
