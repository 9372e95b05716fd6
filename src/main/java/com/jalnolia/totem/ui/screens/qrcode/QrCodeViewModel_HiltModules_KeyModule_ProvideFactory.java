/*
 * Serves the KeyModule marker for QrCodeViewModel as a Factory. get() and provide() both delegate
 * to KeyModule.provide(), which always returns true.
 */
package com.jalnolia.totem.ui.screens.qrcode;

import dagger.internal.Factory;

public final class QrCodeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static QrCodeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return QrCodeViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class whose single instance is created when create() first touches it. Class
   * initialisation makes that lazy setup thread-safe.
   */
  private static final class InstanceHolder {
    private static final QrCodeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new QrCodeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
