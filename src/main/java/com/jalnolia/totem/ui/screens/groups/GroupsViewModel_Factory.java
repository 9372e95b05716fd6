/*
 * Builds a GroupsViewModel from five injected providers. get() pulls one value from each provider
 * in constructor order and hands them to newInstance, which calls the constructor. The factory
 * keeps no built view model, and each get() call makes a new one. Whether a provider returns a
 * fresh or a shared object is decided by that provider, not here.
 */
package com.jalnolia.totem.ui.screens.groups;

import androidx.lifecycle.SavedStateHandle;

import com.jalnolia.totem.data.local.LayoutConfigDataStore;
import com.jalnolia.totem.data.local.SelectedTotemDataStore;
import com.jalnolia.totem.navigation.NavArgsStore;
import com.jalnolia.totem.ui.theme.TotemColorHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GroupsViewModel_Factory implements Factory<GroupsViewModel> {
  /**
   * The provider fields are queried only inside get(), so creating the factory resolves no
   * dependency.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<NavArgsStore> navArgsStoreProvider;

  private final Provider<SelectedTotemDataStore> selectedTotemDataStoreProvider;

  private final Provider<LayoutConfigDataStore> layoutConfigDataStoreProvider;

  private final Provider<TotemColorHolder> totemColorHolderProvider;

  public GroupsViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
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

  @Override
  public GroupsViewModel get() {
    // Arguments are evaluated left to right, so the providers are called in this order: saved
    // state, nav args, selected totem store, layout config store, then color holder. If one of
    // them throws, no view model is built.
    return newInstance(savedStateHandleProvider.get(), navArgsStoreProvider.get(), selectedTotemDataStoreProvider.get(), layoutConfigDataStoreProvider.get(), totemColorHolderProvider.get());
  }

  public static GroupsViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<NavArgsStore> navArgsStoreProvider,
      Provider<SelectedTotemDataStore> selectedTotemDataStoreProvider,
      Provider<LayoutConfigDataStore> layoutConfigDataStoreProvider,
      Provider<TotemColorHolder> totemColorHolderProvider) {
    // Static entry point that wraps the five providers without querying any of them.
    return new GroupsViewModel_Factory(savedStateHandleProvider, navArgsStoreProvider, selectedTotemDataStoreProvider, layoutConfigDataStoreProvider, totemColorHolderProvider);
  }

  public static GroupsViewModel newInstance(SavedStateHandle savedStateHandle,
      NavArgsStore navArgsStore, SelectedTotemDataStore selectedTotemDataStore,
      LayoutConfigDataStore layoutConfigDataStore, TotemColorHolder totemColorHolder) {
    // Direct construction path for callers that already hold all five dependencies.
    return new GroupsViewModel(savedStateHandle, navArgsStore, selectedTotemDataStore, layoutConfigDataStore, totemColorHolder);
  }
}
