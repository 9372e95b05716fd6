/*
 * Supplies KeyModule's key-set entry to Dagger through one shared factory. get calls provide,
 * which forwards to KeyModule.provide, so every call returns true.
 */
package com.jalnolia.totem.ui.screens.totens;

import dagger.internal.Factory;

public final class TotensViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TotensViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TotensViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created when create first touches this holder, and JVM class initialization makes
   * it a single shared object.
   */
  private static final class InstanceHolder {
    private static final TotensViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TotensViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
