/*
 * Backs a printer settings screen by exposing the saved printers, default printer and upside-down
 * flag from PrinterDataStore as StateFlows, and writing changes back in coroutines. testPrint
 * either prints a rendered bitmap over Bluetooth or sends a USB test print on the IO dispatcher,
 * then reports the outcome through alert, which dismissAlert clears.
 */
package com.jalnolia.totem.ui.screens.printerconfig

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnolia.totem.data.local.PrinterDataStore
import com.jalnolia.totem.data.printer.UsbPrinterManager
import com.jalnolia.totem.data.printer.bluetooth.BluetoothEscposPrinter
import com.jalnolia.totem.domain.model.PrinterDevice
import com.jalnolia.totem.ui.printer.TicketBitmapRenderer
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class PrinterConfigViewModel @Inject constructor(
    private val printerDataStore: PrinterDataStore,
    private val usbPrinterManager: UsbPrinterManager,
    private val bluetoothPrinter: BluetoothEscposPrinter
) : ViewModel() {

    /**
     * WhileSubscribed(5_000) keeps the store collected for five seconds after the last collector
     * leaves, so a brief gap doesn't restart it; until the first emission the value is an empty
     * list.
     */
    val printers: StateFlow<List<PrinterDevice>> =
        printerDataStore.printers.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    val selected: StateFlow<PrinterDevice?> =
        printerDataStore.selected.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    val upsideDown: StateFlow<Boolean> =
        printerDataStore.upsideDown.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    var isPrinting by mutableStateOf(false)
        private set

    var alert by mutableStateOf<Alert?>(null)
        private set

    fun setUpsideDown(enabled: Boolean) {
        viewModelScope.launch { printerDataStore.saveUpsideDown(enabled) }
    }

    fun setDefault(printer: PrinterDevice) {
        viewModelScope.launch { printerDataStore.saveSelected(printer) }
    }

    fun remove(printer: PrinterDevice) {
        viewModelScope.launch {
            // An entry is dropped when deviceName, address and target all match, not by
            // whole-object equality.
            val remaining = printers.value.filterNot {
                it.deviceName == printer.deviceName &&
                    it.address == printer.address &&
                    it.target == printer.target
            }
            printerDataStore.savePrinters(remaining)
            // The default is cleared only when it equals the removed printer under ==, which is a
            // separate check from the three-field match above.
            if (selected.value == printer) printerDataStore.clearSelected()
        }
    }

    fun testPrint() {
        val sel = selected.value
        if (sel == null) {
            alert = Alert("Erro", "Por favor, selecione uma impressora padrão primeiro", true)
            return
        }
        // isPrinting is set before the launch, so a second tap while a print is pending returns
        // here.
        if (isPrinting) return

        isPrinting = true
        viewModelScope.launch {
            // The orientation is read once, so toggling it mid-print has no effect on this job.
            val upside = upsideDown.value
            val result = withContext(Dispatchers.IO) {
                // Any throw, including the missing Bluetooth address error, becomes a failed
                // Result instead of crashing the coroutine.
                runCatching {
                    if (sel.isBluetooth) {
                        val address = sel.address ?: error("Endereço Bluetooth ausente")
                        val bitmap = TicketBitmapRenderer.renderTest(
                            printerName = sel.deviceName,
                            printerType = "Bluetooth",
                            date = SimpleDateFormat("dd/MM/yyyy", Locale("pt", "BR")).format(Date()),
                            time = SimpleDateFormat("HH:mm", Locale("pt", "BR")).format(Date())
                        )
                        bluetoothPrinter.printBitmap(address, bitmap, upside)
                    } else {
                        usbPrinterManager.printTest(sel, upside)
                    }
                }
            }
            // After withContext returns, execution is back on viewModelScope's main dispatcher, so
            // the Compose state is written there.
            isPrinting = false
            alert = if (result.isSuccess) {
                Alert("Sucesso", "Teste de impressão realizado com sucesso!", false)
            } else {
                // The exception message follows a blank line; a null message adds nothing.
                Alert("Erro", "Falha no teste de impressão.\n\n${result.exceptionOrNull()?.message.orEmpty()}", true)
            }
        }
    }

    fun dismissAlert() { alert = null }

    data class Alert(val title: String, val message: String, val isError: Boolean)
}
