/*
 * Wraps KeyModule.provide() as a Factory<Boolean>, with one stateless instance shared by every
 * caller of create().
 */
package com.jalnolia.totem.ui.screens.clientsearch;

import dagger.internal.Factory;

public final class ClientSearchViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ClientSearchViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The JVM initialises the holder class once, on the first call here, so the single instance is
    // created lazily and only once.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ClientSearchViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ClientSearchViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ClientSearchViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
