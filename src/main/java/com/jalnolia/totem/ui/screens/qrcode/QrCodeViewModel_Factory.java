/*
 * Builds QrCodeViewModel instances for dependency injection. The factory keeps one Provider per
 * constructor dependency, and each get() call asks every provider for a value and passes the eight
 * results, in constructor order, to newInstance. The static create method builds the factory from
 * providers. newInstance lets a caller that already holds the dependencies construct the view
 * model directly. Nothing is shared between calls except the providers, so whether two view models
 * share a dependency depends on how each provider is scoped.
 */
package com.jalnolia.totem.ui.screens.qrcode;

import androidx.lifecycle.SavedStateHandle;

import com.jalnolia.totem.data.local.LayoutConfigDataStore;
import com.jalnolia.totem.data.local.PrinterDataStore;
import com.jalnolia.totem.data.local.SelectedTotemDataStore;
import com.jalnolia.totem.data.printer.UsbPrinterManager;
import com.jalnolia.totem.data.printer.bluetooth.BluetoothEscposPrinter;
import com.jalnolia.totem.data.repository.ConfigRepository;
import com.jalnolia.totem.navigation.NavArgsStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QrCodeViewModel_Factory implements Factory<QrCodeViewModel> {
  /**
   * Supplies the saved-state handle. Like every other provider field, it is read only in get() and
   * never in the constructor, so dependencies are resolved per view model rather than when the
   * factory is built.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<NavArgsStore> navArgsStoreProvider;

  private final Provider<SelectedTotemDataStore> selectedTotemDataStoreProvider;

  private final Provider<LayoutConfigDataStore> layoutConfigDataStoreProvider;

  private final Provider<PrinterDataStore> printerDataStoreProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<UsbPrinterManager> usbPrinterManagerProvider;

  private final Provider<BluetoothEscposPrinter> bluetoothPrinterProvider;

  /**
   * Only stores the providers and resolves none of them, so building the factory touches no
   * dependency.
   */
  public QrCodeViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<NavArgsStore> navArgsStoreProvider,
      Provider<SelectedTotemDataStore> selectedTotemDataStoreProvider,
      Provider<LayoutConfigDataStore> layoutConfigDataStoreProvider,
      Provider<PrinterDataStore> printerDataStoreProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<UsbPrinterManager> usbPrinterManagerProvider,
      Provider<BluetoothEscposPrinter> bluetoothPrinterProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.navArgsStoreProvider = navArgsStoreProvider;
    this.selectedTotemDataStoreProvider = selectedTotemDataStoreProvider;
    this.layoutConfigDataStoreProvider = layoutConfigDataStoreProvider;
    this.printerDataStoreProvider = printerDataStoreProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.usbPrinterManagerProvider = usbPrinterManagerProvider;
    this.bluetoothPrinterProvider = bluetoothPrinterProvider;
  }

  /**
   * Calls every provider once per invocation, left to right, before newInstance runs, so each
   * get() yields a new QrCodeViewModel. If any provider throws, construction stops before the view
   * model constructor is reached.
   */
  @Override
  public QrCodeViewModel get() {
    return newInstance(savedStateHandleProvider.get(), navArgsStoreProvider.get(), selectedTotemDataStoreProvider.get(), layoutConfigDataStoreProvider.get(), printerDataStoreProvider.get(), configRepositoryProvider.get(), usbPrinterManagerProvider.get(), bluetoothPrinterProvider.get());
  }

  /**
   * Static entry point for wiring code. It is equivalent to the constructor and resolves nothing.
   */
  public static QrCodeViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<NavArgsStore> navArgsStoreProvider,
      Provider<SelectedTotemDataStore> selectedTotemDataStoreProvider,
      Provider<LayoutConfigDataStore> layoutConfigDataStoreProvider,
      Provider<PrinterDataStore> printerDataStoreProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<UsbPrinterManager> usbPrinterManagerProvider,
      Provider<BluetoothEscposPrinter> bluetoothPrinterProvider) {
    return new QrCodeViewModel_Factory(savedStateHandleProvider, navArgsStoreProvider, selectedTotemDataStoreProvider, layoutConfigDataStoreProvider, printerDataStoreProvider, configRepositoryProvider, usbPrinterManagerProvider, bluetoothPrinterProvider);
  }

  /**
   * Construction path that bypasses the providers. The parameter order mirrors the QrCodeViewModel
   * constructor, so adding or reordering a dependency means updating this method, get(), the
   * fields and create together.
   */
  public static QrCodeViewModel newInstance(SavedStateHandle savedStateHandle,
      NavArgsStore navArgsStore, SelectedTotemDataStore selectedTotemDataStore,
      LayoutConfigDataStore layoutConfigDataStore, PrinterDataStore printerDataStore,
      ConfigRepository configRepository, UsbPrinterManager usbPrinterManager,
      BluetoothEscposPrinter bluetoothPrinter) {
    return new QrCodeViewModel(savedStateHandle, navArgsStore, selectedTotemDataStore, layoutConfigDataStore, printerDataStore, configRepository, usbPrinterManager, bluetoothPrinter);
  }
}
