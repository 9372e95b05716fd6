/*
 * Injects App's layoutConfigDataStore field: injectMembers draws a LayoutConfigDataStore from the
 * provider given at construction and assigns it through the static helper.
 */
package com.jalnolia.totem;

import com.jalnolia.totem.data.local.LayoutConfigDataStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<LayoutConfigDataStore> layoutConfigDataStoreProvider;

  public App_MembersInjector(Provider<LayoutConfigDataStore> layoutConfigDataStoreProvider) {
    this.layoutConfigDataStoreProvider = layoutConfigDataStoreProvider;
  }

  public static MembersInjector<App> create(
      Provider<LayoutConfigDataStore> layoutConfigDataStoreProvider) {
    return new App_MembersInjector(layoutConfigDataStoreProvider);
  }

  @Override
  public void injectMembers(App instance) {
    // get is called on every injection, so the provider's scope decides whether the instance is
    // shared.
    injectLayoutConfigDataStore(instance, layoutConfigDataStoreProvider.get());
  }

  /**
   * Writes the field directly, with no null check.
   */
  public static void injectLayoutConfigDataStore(App instance,
      LayoutConfigDataStore layoutConfigDataStore) {
    instance.layoutConfigDataStore = layoutConfigDataStore;
  }
}
