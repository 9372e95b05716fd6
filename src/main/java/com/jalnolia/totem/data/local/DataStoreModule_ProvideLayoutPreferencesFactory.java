/*
 * Supplies the layout preferences DataStore to Dagger, handing a provided Context to
 * DataStoreModule.provideLayoutPreferences. The Context is fetched at get() time, so this factory
 * stores only the provider and keeps no DataStore between calls.
 */
package com.jalnolia.totem.data.local;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataStoreModule_ProvideLayoutPreferencesFactory implements Factory<DataStore<Preferences>> {
  private final Provider<Context> contextProvider;

  public DataStoreModule_ProvideLayoutPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DataStore<Preferences> get() {
    return provideLayoutPreferences(contextProvider.get());
  }

  public static DataStoreModule_ProvideLayoutPreferencesFactory create(
      Provider<Context> contextProvider) {
    return new DataStoreModule_ProvideLayoutPreferencesFactory(contextProvider);
  }

  public static DataStore<Preferences> provideLayoutPreferences(Context context) {
    // Every call goes back to the module, so any reuse of one DataStore instance is up to the
    // module. A null from it raises NullPointerException.
    return Preconditions.checkNotNullFromProvides(DataStoreModule.INSTANCE.provideLayoutPreferences(context));
  }
}
