/*
 * Supplies the totem preferences DataStore to Dagger, passing a provided Context into
 * DataStoreModule.provideTotemPreferences. Because the Context is fetched inside get(), the
 * factory holds only its provider and no DataStore between calls.
 */
package com.jalnolia.totem.data.local;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataStoreModule_ProvideTotemPreferencesFactory implements Factory<DataStore<Preferences>> {
  private final Provider<Context> contextProvider;

  public DataStoreModule_ProvideTotemPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DataStore<Preferences> get() {
    return provideTotemPreferences(contextProvider.get());
  }

  public static DataStoreModule_ProvideTotemPreferencesFactory create(
      Provider<Context> contextProvider) {
    return new DataStoreModule_ProvideTotemPreferencesFactory(contextProvider);
  }

  public static DataStore<Preferences> provideTotemPreferences(Context context) {
    // Each call reaches the module again, so reuse of a single DataStore depends on the module. A
    // null result raises NullPointerException.
    return Preconditions.checkNotNullFromProvides(DataStoreModule.INSTANCE.provideTotemPreferences(context));
  }
}
