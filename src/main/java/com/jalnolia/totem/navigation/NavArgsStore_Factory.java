/*
 * Supplies NavArgsStore objects, which need no dependencies, through one shared factory.
 */
package com.jalnolia.totem.navigation;

import dagger.internal.Factory;

public final class NavArgsStore_Factory implements Factory<NavArgsStore> {
  @Override
  public NavArgsStore get() {
    return newInstance();
  }

  /**
   * Returns the holder's single factory; each get() still builds a new NavArgsStore.
   */
  public static NavArgsStore_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NavArgsStore newInstance() {
    return new NavArgsStore();
  }

  private static final class InstanceHolder {
    private static final NavArgsStore_Factory INSTANCE = new NavArgsStore_Factory();
  }
}
