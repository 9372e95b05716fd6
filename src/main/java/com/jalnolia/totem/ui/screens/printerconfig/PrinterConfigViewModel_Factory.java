/*
 * Builds PrinterConfigViewModel instances for Dagger from three providers: the printer data store,
 * the USB printer manager and the Bluetooth ESC/POS printer. get reads each provider once per
 * call, in that order, and passes the values to newInstance, which performs the only constructor
 * call.
 */
package com.jalnolia.totem.ui.screens.printerconfig;

import com.jalnolia.totem.data.local.PrinterDataStore;
import com.jalnolia.totem.data.printer.UsbPrinterManager;
import com.jalnolia.totem.data.printer.bluetooth.BluetoothEscposPrinter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrinterConfigViewModel_Factory implements Factory<PrinterConfigViewModel> {
  private final Provider<PrinterDataStore> printerDataStoreProvider;

  private final Provider<UsbPrinterManager> usbPrinterManagerProvider;

  private final Provider<BluetoothEscposPrinter> bluetoothPrinterProvider;

  public PrinterConfigViewModel_Factory(Provider<PrinterDataStore> printerDataStoreProvider,
      Provider<UsbPrinterManager> usbPrinterManagerProvider,
      Provider<BluetoothEscposPrinter> bluetoothPrinterProvider) {
    this.printerDataStoreProvider = printerDataStoreProvider;
    this.usbPrinterManagerProvider = usbPrinterManagerProvider;
    this.bluetoothPrinterProvider = bluetoothPrinterProvider;
  }

  @Override
  public PrinterConfigViewModel get() {
    // Each call yields a new view model and asks every provider again, so changing how a
    // dependency is bound changes what the next instance receives.
    return newInstance(printerDataStoreProvider.get(), usbPrinterManagerProvider.get(), bluetoothPrinterProvider.get());
  }

  public static PrinterConfigViewModel_Factory create(
      Provider<PrinterDataStore> printerDataStoreProvider,
      Provider<UsbPrinterManager> usbPrinterManagerProvider,
      Provider<BluetoothEscposPrinter> bluetoothPrinterProvider) {
    return new PrinterConfigViewModel_Factory(printerDataStoreProvider, usbPrinterManagerProvider, bluetoothPrinterProvider);
  }

  /**
   * The parameter order must stay aligned with the PrinterConfigViewModel constructor, because get
   * delegates construction here.
   */
  public static PrinterConfigViewModel newInstance(PrinterDataStore printerDataStore,
      UsbPrinterManager usbPrinterManager, BluetoothEscposPrinter bluetoothPrinter) {
    return new PrinterConfigViewModel(printerDataStore, usbPrinterManager, bluetoothPrinter);
  }
}
