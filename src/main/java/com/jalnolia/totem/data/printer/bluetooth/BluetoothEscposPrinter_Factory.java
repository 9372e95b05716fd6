/*
 * Supplies BluetoothEscposPrinter objects to Dagger, each constructed around a BluetoothManager
 * taken from the provider at get() time.
 */
package com.jalnolia.totem.data.printer.bluetooth;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BluetoothEscposPrinter_Factory implements Factory<BluetoothEscposPrinter> {
  private final Provider<BluetoothManager> managerProvider;

  public BluetoothEscposPrinter_Factory(Provider<BluetoothManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  @Override
  public BluetoothEscposPrinter get() {
    // A new printer is built on each call; whether several printers share one BluetoothManager
    // depends on what the provider returns.
    return newInstance(managerProvider.get());
  }

  public static BluetoothEscposPrinter_Factory create(Provider<BluetoothManager> managerProvider) {
    return new BluetoothEscposPrinter_Factory(managerProvider);
  }

  public static BluetoothEscposPrinter newInstance(BluetoothManager manager) {
    return new BluetoothEscposPrinter(manager);
  }
}
