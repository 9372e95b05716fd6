/*
 * Builds a LayoutConfigViewModel from three providers. get() resolves each provider once per call
 * and passes the values to newInstance, which runs the constructor. Each get() call yields a new
 * view model built from whatever the providers return at that moment.
 */
package com.jalnolia.totem.ui.screens.layoutconfig;

import com.jalnolia.totem.data.local.LayoutConfigDataStore;
import com.jalnolia.totem.data.local.SelectedTotemDataStore;
import com.jalnolia.totem.data.repository.TotemRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * It takes no SavedStateHandle. The view model depends
 * only on the two data stores and the repository.
 */
public final class LayoutConfigViewModel_Factory implements Factory<LayoutConfigViewModel> {
  /**
   * The fields follow the constructor's parameter order: layout store, repository, then selected
   * totem store.
   */
  private final Provider<LayoutConfigDataStore> layoutConfigDataStoreProvider;

  private final Provider<TotemRepository> totemRepositoryProvider;

  private final Provider<SelectedTotemDataStore> selectedTotemDataStoreProvider;

  public LayoutConfigViewModel_Factory(
      Provider<LayoutConfigDataStore> layoutConfigDataStoreProvider,
      Provider<TotemRepository> totemRepositoryProvider,
      Provider<SelectedTotemDataStore> selectedTotemDataStoreProvider) {
    this.layoutConfigDataStoreProvider = layoutConfigDataStoreProvider;
    this.totemRepositoryProvider = totemRepositoryProvider;
    this.selectedTotemDataStoreProvider = selectedTotemDataStoreProvider;
  }

  @Override
  public LayoutConfigViewModel get() {
    // A single get() queries the providers left to right. A provider that throws stops
    // construction before the view model exists.
    return newInstance(layoutConfigDataStoreProvider.get(), totemRepositoryProvider.get(), selectedTotemDataStoreProvider.get());
  }

  public static LayoutConfigViewModel_Factory create(
      Provider<LayoutConfigDataStore> layoutConfigDataStoreProvider,
      Provider<TotemRepository> totemRepositoryProvider,
      Provider<SelectedTotemDataStore> selectedTotemDataStoreProvider) {
    return new LayoutConfigViewModel_Factory(layoutConfigDataStoreProvider, totemRepositoryProvider, selectedTotemDataStoreProvider);
  }

  public static LayoutConfigViewModel newInstance(
      LayoutConfigDataStore layoutConfigDataStore, TotemRepository totemRepository,
      SelectedTotemDataStore selectedTotemDataStore) {
    // Usable without the injection graph when the three dependencies are already built.
    return new LayoutConfigViewModel(layoutConfigDataStore, totemRepository, selectedTotemDataStore);
  }
}
