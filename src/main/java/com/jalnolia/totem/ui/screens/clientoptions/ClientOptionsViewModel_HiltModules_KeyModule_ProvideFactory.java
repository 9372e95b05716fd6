/*
 * Hands the constant true flag from ClientOptionsViewModel_HiltModules.KeyModule to Dagger through
 * one shared, stateless factory instance.
 */
package com.jalnolia.totem.ui.screens.clientoptions;

import dagger.internal.Factory;

public final class ClientOptionsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ClientOptionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ClientOptionsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM builds INSTANCE exactly once, with thread-safe class initialization, when create()
   * first touches this holder.
   */
  private static final class InstanceHolder {
    private static final ClientOptionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ClientOptionsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
