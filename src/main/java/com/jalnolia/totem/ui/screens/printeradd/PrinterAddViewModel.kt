/*
 * Drives the add-printer screen: it scans for USB or Bluetooth printers, shows the results as
 * Compose state and saves the printer the user picks. Each scan clears the list and scanDone,
 * fills devices as results arrive, and sets scanDone when the scan ends, fails to start, times out
 * or is refused permission. addPrinter reads the stored printers, rejects duplicates, appends and
 * saves the new one, and reports the result through alert. The alert stays until dismissAlert
 * clears it.
 */
package com.jalnolia.totem.ui.screens.printeradd

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnolia.totem.data.local.PrinterDataStore
import com.jalnolia.totem.data.printer.UsbPrinterManager
import com.jalnolia.totem.data.printer.bluetooth.BluetoothManager
import com.jalnolia.totem.domain.model.PrinterDevice
import com.jalnolia.totem.navigation.Destinations
import com.jalnolia.totem.ui.common.DialogType
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@HiltViewModel
class PrinterAddViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val printerDataStore: PrinterDataStore,
    private val usbPrinterManager: UsbPrinterManager,
    private val bluetoothManager: BluetoothManager
) : ViewModel() {

    /**
     * If the argument is missing, the type falls back to "USB"; any value other than exactly
     * "BLUETOOTH" makes isBluetooth false.
     */
    val type: String = savedStateHandle[Destinations.ARG_PRINTER_TYPE] ?: "USB"
    val isBluetooth: Boolean = type == "BLUETOOTH"

    data class UiState(
        val devices: List<PrinterDevice> = emptyList(),
        val scanDone: Boolean = false,
        val alert: Alert? = null
    )

    data class Alert(
        val title: String,
        val message: String,
        val dialogType: DialogType,
        val popOnConfirm: Boolean
    )

    /**
     * Each change swaps in a new copy of the state, so Compose observers recompose; only this
     * class can write it.
     */
    var uiState by mutableStateOf(UiState())
        private set

    private var usbScanTimeout: Job? = null

    fun scanUsb() {
        uiState = uiState.copy(devices = emptyList(), scanDone = false)
        // Each callback relaunches on viewModelScope so the list is applied on the main
        // dispatcher, and each call replaces the previous device list rather than merging into it.
        val started = usbPrinterManager.startDiscovery { devices ->
            viewModelScope.launch { uiState = uiState.copy(devices = devices) }
        }
        if (!started) { uiState = uiState.copy(scanDone = true); return }
        // A new scan cancels the previous scan's timeout, so that one can't end this scan early.
        usbScanTimeout?.cancel()
        // Nothing here marks the end of USB discovery, so scanDone is set after 6 000 ms;
        // discovery itself keeps running until onCleared.
        usbScanTimeout = viewModelScope.launch {
            delay(USB_SCAN_TIMEOUT_MS)
            uiState = uiState.copy(scanDone = true)
        }
    }

    fun scanBluetooth() {
        uiState = uiState.copy(devices = emptyList(), scanDone = false)
        // scanDone is set only after the flow completes or throws, so while collection continues
        // the scan stays open.
        viewModelScope.launch {
            // Scan errors are ignored; the scan is marked done either way
            runCatching {
                bluetoothManager.scanDevices().collect { list ->
                    uiState = uiState.copy(devices = list)
                }
            }
            uiState = uiState.copy(scanDone = true)
        }
    }

    fun onBluetoothPermissionDenied() {
        uiState = uiState.copy(scanDone = true)
    }

    fun onUsbPermissionDenied() {
        uiState = uiState.copy(scanDone = true)
    }

    fun addPrinter(printer: PrinterDevice) {
        viewModelScope.launch {
            val current = printerDataStore.readPrinters()
            // A printer counts as a duplicate only when both deviceName and address match; the
            // same name at another address is still added.
            if (current.any { it.deviceName == printer.deviceName && it.address == printer.address }) {
                uiState = uiState.copy(
                    alert = Alert("Atenção", "Esta impressora já foi adicionada.", DialogType.WARNING, false)
                )
                return@launch
            }
            val newList = current + printer
            printerDataStore.savePrinters(newList)
            // The first printer saved becomes the selected one; later additions leave the
            // selection as it is.
            if (newList.size == 1) printerDataStore.saveSelected(printer)
            // Only this success alert sets popOnConfirm to true.
            uiState = uiState.copy(
                alert = Alert("Sucesso", "Impressora adicionada!", DialogType.SUCCESS, true)
            )
        }
    }

    fun dismissAlert() {
        uiState = uiState.copy(alert = null)
    }

    override fun onCleared() {
        usbPrinterManager.stopDiscovery()
    }

    private companion object {
        const val USB_SCAN_TIMEOUT_MS = 6_000L
    }
}
