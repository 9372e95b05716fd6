/*
 * Builds LayoutConfigDataStore objects for Dagger from a preferences DataStore provider and a
 * CoroutineScope provider. Unlike the AuthDataStore, PrinterDataStore and SelectedTotemDataStore
 * factories, it takes a CoroutineScope instead of a Json instance. Both get() and direct callers
 * go through newInstance.
 */
package com.jalnolia.totem.data.local;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class LayoutConfigDataStore_Factory implements Factory<LayoutConfigDataStore> {
  private final Provider<DataStore<Preferences>> storeProvider;

  private final Provider<CoroutineScope> scopeProvider;

  public LayoutConfigDataStore_Factory(Provider<DataStore<Preferences>> storeProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.storeProvider = storeProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public LayoutConfigDataStore get() {
    // Store and scope are read from their providers on every call, and every call builds a new
    // LayoutConfigDataStore. Whether instances share one scope depends on what the scope provider
    // returns.
    return newInstance(storeProvider.get(), scopeProvider.get());
  }

  public static LayoutConfigDataStore_Factory create(
      Provider<DataStore<Preferences>> storeProvider, Provider<CoroutineScope> scopeProvider) {
    return new LayoutConfigDataStore_Factory(storeProvider, scopeProvider);
  }

  public static LayoutConfigDataStore newInstance(DataStore<Preferences> store,
      CoroutineScope scope) {
    return new LayoutConfigDataStore(store, scope);
  }
}
