/*
 * Wraps KeyModule.provide() as a Factory<Boolean>, with one stateless instance returned by every
 * create() call.
 */
package com.jalnolia.totem.ui.screens.layoutconfig;

import dagger.internal.Factory;

public final class LayoutConfigViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LayoutConfigViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The JVM initialises the holder class on the first call here, so the instance is built once
    // and lazily.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LayoutConfigViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final LayoutConfigViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LayoutConfigViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
