/*
 * Hands the constant true flag from AppUpdateViewModel_HiltModules.KeyModule to Dagger through one
 * shared, stateless factory.
 */
package com.jalnolia.totem.ui.screens.appupdate;

import dagger.internal.Factory;

public final class AppUpdateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AppUpdateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AppUpdateViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM builds INSTANCE exactly once, with thread-safe class initialization, when create()
   * first touches this holder.
   */
  private static final class InstanceHolder {
    private static final AppUpdateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AppUpdateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
