/*
 * Serves the KeyModule marker for ServicesViewModel as a Factory. get() and provide() both forward
 * to KeyModule.provide(), which always returns true.
 */
package com.jalnolia.totem.ui.screens.services;

import dagger.internal.Factory;

public final class ServicesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ServicesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ServicesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class whose single instance is built on the first create() call. Class initialisation
   * guarantees exactly one instance across threads.
   */
  private static final class InstanceHolder {
    private static final ServicesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ServicesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
