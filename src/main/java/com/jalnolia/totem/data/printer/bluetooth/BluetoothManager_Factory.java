/*
 * Supplies BluetoothManager objects to Dagger, each constructed from a Context pulled from the
 * provider when get() runs.
 */
package com.jalnolia.totem.data.printer.bluetooth;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BluetoothManager_Factory implements Factory<BluetoothManager> {
  private final Provider<Context> contextProvider;

  public BluetoothManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BluetoothManager get() {
    // Each call yields a new BluetoothManager; this factory keeps no instance between calls.
    return newInstance(contextProvider.get());
  }

  public static BluetoothManager_Factory create(Provider<Context> contextProvider) {
    return new BluetoothManager_Factory(contextProvider);
  }

  public static BluetoothManager newInstance(Context context) {
    return new BluetoothManager(context);
  }
}
