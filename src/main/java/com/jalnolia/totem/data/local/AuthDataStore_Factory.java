/*
 * Supplies AuthDataStore objects to Dagger by pairing a preferences DataStore with a Json
 * instance, each taken from its own provider. Both get() and direct callers reach the constructor
 * through newInstance.
 */
package com.jalnolia.totem.data.local;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

public final class AuthDataStore_Factory implements Factory<AuthDataStore> {
  private final Provider<DataStore<Preferences>> storeProvider;

  private final Provider<Json> jsonProvider;

  public AuthDataStore_Factory(Provider<DataStore<Preferences>> storeProvider,
      Provider<Json> jsonProvider) {
    this.storeProvider = storeProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public AuthDataStore get() {
    // Both providers are read on every call, and a new AuthDataStore is built each time; whether
    // store and json are shared depends on what the providers return.
    return newInstance(storeProvider.get(), jsonProvider.get());
  }

  public static AuthDataStore_Factory create(Provider<DataStore<Preferences>> storeProvider,
      Provider<Json> jsonProvider) {
    return new AuthDataStore_Factory(storeProvider, jsonProvider);
  }

  public static AuthDataStore newInstance(DataStore<Preferences> store, Json json) {
    return new AuthDataStore(store, json);
  }
}
