/*
 * Hands the constant true flag from ClientRegisterViewModel_HiltModules.KeyModule to Dagger
 * through one shared, stateless factory instance.
 */
package com.jalnolia.totem.ui.screens.clientregister;

import dagger.internal.Factory;

public final class ClientRegisterViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ClientRegisterViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ClientRegisterViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM builds INSTANCE exactly once, with thread-safe class initialization, when create()
   * first touches this holder.
   */
  private static final class InstanceHolder {
    private static final ClientRegisterViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ClientRegisterViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
