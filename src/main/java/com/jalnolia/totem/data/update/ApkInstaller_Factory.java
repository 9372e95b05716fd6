/*
 * Makes ApkInstaller objects from an Android Context supplied by a provider, constructing a new
 * installer each time get() is called.
 */
package com.jalnolia.totem.data.update;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApkInstaller_Factory implements Factory<ApkInstaller> {
  private final Provider<Context> contextProvider;

  public ApkInstaller_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ApkInstaller get() {
    return newInstance(contextProvider.get());
  }

  public static ApkInstaller_Factory create(Provider<Context> contextProvider) {
    return new ApkInstaller_Factory(contextProvider);
  }

  /**
   * The Context is passed through as given; which Context the installer receives depends on the
   * provider's binding.
   */
  public static ApkInstaller newInstance(Context context) {
    return new ApkInstaller(context);
  }
}
