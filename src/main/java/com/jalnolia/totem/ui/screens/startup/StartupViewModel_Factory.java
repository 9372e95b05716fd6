/*
 * Builds StartupViewModel instances for dependency injection. The factory stores four providers,
 * and each get() resolves them and passes the results, in constructor order, to newInstance.
 * create wraps providers without resolving them. newInstance builds the view model from values a
 * caller already has.
 */
package com.jalnolia.totem.ui.screens.startup;

import com.jalnolia.totem.data.local.LayoutConfigDataStore;
import com.jalnolia.totem.data.local.SelectedTotemDataStore;
import com.jalnolia.totem.data.repository.AuthRepository;
import com.jalnolia.totem.navigation.NavArgsStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StartupViewModel_Factory implements Factory<StartupViewModel> {
  /**
   * Read only in get(), like every other provider field here, so each view model receives whatever
   * the provider yields at that moment.
   */
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<SelectedTotemDataStore> selectedTotemDataStoreProvider;

  private final Provider<NavArgsStore> navArgsStoreProvider;

  private final Provider<LayoutConfigDataStore> layoutConfigDataStoreProvider;

  public StartupViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<SelectedTotemDataStore> selectedTotemDataStoreProvider,
      Provider<NavArgsStore> navArgsStoreProvider,
      Provider<LayoutConfigDataStore> layoutConfigDataStoreProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.selectedTotemDataStoreProvider = selectedTotemDataStoreProvider;
    this.navArgsStoreProvider = navArgsStoreProvider;
    this.layoutConfigDataStoreProvider = layoutConfigDataStoreProvider;
  }

  /**
   * Resolves the four providers left to right on every call and returns a new StartupViewModel. A
   * provider that throws stops construction before the constructor runs.
   */
  @Override
  public StartupViewModel get() {
    return newInstance(authRepositoryProvider.get(), selectedTotemDataStoreProvider.get(), navArgsStoreProvider.get(), layoutConfigDataStoreProvider.get());
  }

  public static StartupViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<SelectedTotemDataStore> selectedTotemDataStoreProvider,
      Provider<NavArgsStore> navArgsStoreProvider,
      Provider<LayoutConfigDataStore> layoutConfigDataStoreProvider) {
    return new StartupViewModel_Factory(authRepositoryProvider, selectedTotemDataStoreProvider, navArgsStoreProvider, layoutConfigDataStoreProvider);
  }

  /**
   * Parameter order mirrors the StartupViewModel constructor. Changing that constructor requires
   * matching edits here, in get(), the fields and create.
   */
  public static StartupViewModel newInstance(AuthRepository authRepository,
      SelectedTotemDataStore selectedTotemDataStore, NavArgsStore navArgsStore,
      LayoutConfigDataStore layoutConfigDataStore) {
    return new StartupViewModel(authRepository, selectedTotemDataStore, navArgsStore, layoutConfigDataStore);
  }
}
