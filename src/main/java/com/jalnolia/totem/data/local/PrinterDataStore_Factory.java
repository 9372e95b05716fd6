package com.jalnolia.totem.data.local;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

/**
 * Supplies PrinterDataStore objects to Dagger by combining a preferences DataStore with a Json
 * instance, each from its own provider. get() and direct callers both construct through
 * newInstance, so the two paths build objects the same way.
 */
public final class PrinterDataStore_Factory implements Factory<PrinterDataStore> {
  private final Provider<DataStore<Preferences>> storeProvider;

  private final Provider<Json> jsonProvider;

  public PrinterDataStore_Factory(Provider<DataStore<Preferences>> storeProvider,
      Provider<Json> jsonProvider) {
    this.storeProvider = storeProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public PrinterDataStore get() {
    // Each call reads both providers and builds a new PrinterDataStore. Whether store and json are
    // shared across instances depends on the providers.
    return newInstance(storeProvider.get(), jsonProvider.get());
  }

  public static PrinterDataStore_Factory create(Provider<DataStore<Preferences>> storeProvider,
      Provider<Json> jsonProvider) {
    return new PrinterDataStore_Factory(storeProvider, jsonProvider);
  }

  public static PrinterDataStore newInstance(DataStore<Preferences> store, Json json) {
    return new PrinterDataStore(store, json);
  }
}
