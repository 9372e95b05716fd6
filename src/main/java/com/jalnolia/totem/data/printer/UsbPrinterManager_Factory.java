/*
 * Supplies UsbPrinterManager objects to Dagger, each built from a Context fetched from the
 * provider when get() runs.
 */
package com.jalnolia.totem.data.printer;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UsbPrinterManager_Factory implements Factory<UsbPrinterManager> {
  private final Provider<Context> contextProvider;

  public UsbPrinterManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UsbPrinterManager get() {
    // Every call constructs a new UsbPrinterManager; this factory keeps no instance between calls.
    return newInstance(contextProvider.get());
  }

  public static UsbPrinterManager_Factory create(Provider<Context> contextProvider) {
    return new UsbPrinterManager_Factory(contextProvider);
  }

  public static UsbPrinterManager newInstance(Context context) {
    return new UsbPrinterManager(context);
  }
}
