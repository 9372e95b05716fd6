/*
 * Builds PrinterAddViewModel instances for Dagger from four providers kept in final fields. Each
 * get call pulls one value from every provider, in the order saved-state handle, printer data
 * store, USB printer manager, Bluetooth manager. It then hands them to newInstance, which is the
 * only place here that calls the view model constructor, so the provider path and the direct
 * static path build the object the same way.
 */
package com.jalnolia.totem.ui.screens.printeradd;

import androidx.lifecycle.SavedStateHandle;

import com.jalnolia.totem.data.local.PrinterDataStore;
import com.jalnolia.totem.data.printer.UsbPrinterManager;
import com.jalnolia.totem.data.printer.bluetooth.BluetoothManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrinterAddViewModel_Factory implements Factory<PrinterAddViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<PrinterDataStore> printerDataStoreProvider;

  private final Provider<UsbPrinterManager> usbPrinterManagerProvider;

  private final Provider<BluetoothManager> bluetoothManagerProvider;

  public PrinterAddViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<PrinterDataStore> printerDataStoreProvider,
      Provider<UsbPrinterManager> usbPrinterManagerProvider,
      Provider<BluetoothManager> bluetoothManagerProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.printerDataStoreProvider = printerDataStoreProvider;
    this.usbPrinterManagerProvider = usbPrinterManagerProvider;
    this.bluetoothManagerProvider = bluetoothManagerProvider;
  }

  @Override
  public PrinterAddViewModel get() {
    // Every call asks each provider again and constructs a new view model, so nothing is cached in
    // this factory; whether the dependencies themselves are shared depends on how each provider is
    // bound.
    return newInstance(savedStateHandleProvider.get(), printerDataStoreProvider.get(), usbPrinterManagerProvider.get(), bluetoothManagerProvider.get());
  }

  public static PrinterAddViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<PrinterDataStore> printerDataStoreProvider,
      Provider<UsbPrinterManager> usbPrinterManagerProvider,
      Provider<BluetoothManager> bluetoothManagerProvider) {
    return new PrinterAddViewModel_Factory(savedStateHandleProvider, printerDataStoreProvider, usbPrinterManagerProvider, bluetoothManagerProvider);
  }

  /**
   * The argument order must match the PrinterAddViewModel constructor, because get relies on this
   * method for construction.
   */
  public static PrinterAddViewModel newInstance(SavedStateHandle savedStateHandle,
      PrinterDataStore printerDataStore, UsbPrinterManager usbPrinterManager,
      BluetoothManager bluetoothManager) {
    return new PrinterAddViewModel(savedStateHandle, printerDataStore, usbPrinterManager, bluetoothManager);
  }
}
