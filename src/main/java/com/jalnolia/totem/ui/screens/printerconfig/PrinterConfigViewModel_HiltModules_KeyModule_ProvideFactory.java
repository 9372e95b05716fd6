/*
 * Provides the key-set Boolean of PrinterConfigViewModel_HiltModules.KeyModule as a Dagger
 * Factory. get and provide both delegate to KeyModule.provide, so every call returns true.
 */
package com.jalnolia.totem.ui.screens.printerconfig;

import dagger.internal.Factory;

public final class PrinterConfigViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PrinterConfigViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PrinterConfigViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The single instance is created lazily, when create first touches this holder, following JVM
   * class-initialization rules.
   */
  private static final class InstanceHolder {
    private static final PrinterConfigViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PrinterConfigViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
