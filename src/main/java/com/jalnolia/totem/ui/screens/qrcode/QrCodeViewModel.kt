/*
 * Drives the screen shown after a ticket is issued. It reads the ticket's navigation arguments
 * once and fills a Compose-observed UiState, then runs two coroutines: one loads the stored
 * countdown, and the other loads the selected totem and the server config. The config decides
 * whether the QR code is shown and whether the ticket is printed automatically. The QR image is
 * built only when the screen calls ensureQrBitmap with its pixel size. Printing goes to the stored
 * default printer, at most once per ViewModel: Bluetooth printers get a rendered bitmap, and other
 * printers go through the USB manager.
 */
package com.jalnolia.totem.ui.screens.qrcode

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.ImageBitmap
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnolia.totem.data.local.LayoutConfigDataStore
import com.jalnolia.totem.data.local.PrinterDataStore
import com.jalnolia.totem.data.local.SelectedTotemDataStore
import com.jalnolia.totem.data.printer.UsbPrinterManager
import com.jalnolia.totem.data.printer.bluetooth.BluetoothEscposPrinter
import com.jalnolia.totem.data.repository.ConfigRepository
import com.jalnolia.totem.domain.model.Config
import com.jalnolia.totem.domain.model.PrinterDevice
import com.jalnolia.totem.navigation.Destinations
import com.jalnolia.totem.navigation.NavArgsStore
import com.jalnolia.totem.navigation.QrCodeArgs
import com.jalnolia.totem.ui.printer.TicketBitmapRenderer
import com.jalnolia.totem.util.FinalScreenTimeout
import com.jalnolia.totem.util.QrPayload
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class QrCodeViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    navArgsStore: NavArgsStore,
    private val selectedTotemDataStore: SelectedTotemDataStore,
    private val layoutConfigDataStore: LayoutConfigDataStore,
    private val printerDataStore: PrinterDataStore,
    private val configRepository: ConfigRepository,
    private val usbPrinterManager: UsbPrinterManager,
    private val bluetoothPrinter: BluetoothEscposPrinter,
) : ViewModel() {

    /**
     * Defaults apply until the arguments or config arrive, so if the config fails to load,
     * showQrCode stays false and the QR stays hidden.
     */
    data class UiState(
        val ticketCode: String = "",
        val date: String = "",
        val qrUrl: String = "",
        val returnToGroups: Boolean = false,
        val qrBitmap: ImageBitmap? = null,
        val showQrCode: Boolean = false,
        val finalScreenSeconds: Int = FinalScreenTimeout.DEFAULT_SECONDS,
        val homeRoute: String = Destinations.SERVICES,
    )

    /**
     * Compose reads this state, and only this class can replace it, always through copy so that
     * the other fields are kept.
     */
    var uiState by mutableStateOf(UiState())
        private set

    private val serviceName: String
    /**
     * Set before the print runs, so a print that fails is not tried again.
     */
    private var hasPrinted: Boolean = false
    /**
     * Pixel size of the last bitmap request; 0 means none has been made yet.
     */
    private var qrBitmapSize: Int = 0
    /**
     * The running generation is cancelled when a new size is requested, so an older result can't
     * overwrite a newer one.
     */
    private var qrJob: Job? = null

    init {
        // If the token or its stored arguments are missing, every ticket field stays empty and
        // qrUrl is "", which makes ensureQrBitmap return at once.
        val args = navArgsStore.get<QrCodeArgs>(savedStateHandle.get<String>(Destinations.ARG_TOKEN))

        serviceName = args?.serviceName.orEmpty()

        val qrUrl = args?.ticketKey?.let { QrPayload.ticketStatusUrl(it) } ?: ""
        // The cached value is read synchronously, so the first frame already uses the configured
        // countdown; the stored value replaces it below.
        val cachedSeconds = layoutConfigDataStore.cachedFinalScreenSeconds

        uiState = uiState.copy(
            ticketCode = args?.ticketCode.orEmpty(),
            date = args?.date.orEmpty(),
            qrUrl = qrUrl,
            finalScreenSeconds = cachedSeconds,
            homeRoute = args?.homeRoute ?: Destinations.SERVICES,
        )

        viewModelScope.launch {
            // Read before copying, so the copy keeps what the config load set meanwhile.
            val seconds = layoutConfigDataStore.readFinalScreenSeconds()
            uiState = uiState.copy(finalScreenSeconds = seconds)
        }

        // Runs separately from the countdown read, so the two can finish in either order; each
        // copy reads the current uiState.
        viewModelScope.launch {
            val totem = selectedTotemDataStore.read()
            // A failed fetch is logged and becomes null, which hides the QR code and stops
            // autoPrint.
            val config = runCatching { configRepository.getConfig() }
                .onFailure { Log.e(TAG, "falha ao buscar config", it) }
                .getOrNull()
            Log.d(TAG, "config: isQrEnabled=${config?.isQrEnabled} printTicket=${config?.printTicket}")

            // Goes back to groups when the totem's typeScreen is "group" or it has any service
            // groups; with no stored totem this is false.
            uiState = uiState.copy(
                returnToGroups = totem?.typeScreen == "group" ||
                    (totem?.servicesGroups?.isNotEmpty() == true),
                showQrCode = config?.isQrEnabled == true,
            )

            // Runs after showQrCode is set; the ticket fields it prints were already set
            // synchronously in init.
            autoPrint(config)
        }
    }

    /**
     * Generates the QR code ImageBitmap at the given pixel size in the background;
     * skipped when the size is unchanged and a bitmap already exists.
     */
    fun ensureQrBitmap(sizePx: Int) {
        val url = uiState.qrUrl
        if (url.isBlank() || sizePx <= 0) return
        // For example, calling with 300 and then 300 again after the bitmap exists returns here.
        // Calling with 400 instead regenerates the bitmap, and so does calling 300 again while the
        // first 300 is still running, because the bitmap is still null.
        if (sizePx == qrBitmapSize && uiState.qrBitmap != null) return
        qrBitmapSize = sizePx
        qrJob?.cancel()
        qrJob = viewModelScope.launch {
            val bitmap = withContext(Dispatchers.Default) {
                // Errors during generation are swallowed; a null result leaves any earlier bitmap
                // in place.
                runCatching { QrPayload.generateQrBitmap(url, sizePx) }.getOrNull()
            }
            if (bitmap != null) {
                uiState = uiState.copy(qrBitmap = bitmap)
            }
        }
    }

    private suspend fun autoPrint(config: Config?) {
        if (hasPrinted) {
            Log.d(TAG, "autoPrint: já impresso, ignorando")
            return
        }
        val printer = printerDataStore.selected.first()
        if (printer == null) {
            Log.w(TAG, "autoPrint: nenhuma impressora padrão configurada — nada a imprimir")
            return
        }
        Log.d(TAG, "autoPrint: printer=${printer.target}/${printer.deviceName} printTicket=${config?.printTicket} isQrEnabled=${config?.isQrEnabled}")
        // The printer check comes first, so with no default printer the missing config is never
        // logged.
        if (config == null || !config.printTicket) {
            Log.w(TAG, "autoPrint: print_ticket desabilitado ou config nula — nada a imprimir")
            return
        }
        // Marked before the IO work suspends, so a second call during printing also returns early.
        hasPrinted = true
        val upsideDown = printerDataStore.upsideDown.first()
        // Read here: this may still run inside the composition's snapshot, which the IO thread
        // can't see yet.
        val ticket = uiState
        withContext(Dispatchers.IO) {
            runCatching { printTicket(printer, config, upsideDown, ticket) }
                .onSuccess { Log.d(TAG, "autoPrint: impressão concluída") }
                .onFailure { Log.e(TAG, "autoPrint: erro ao imprimir", it) }
        }
    }

    private fun printTicket(printer: PrinterDevice, config: Config, upsideDown: Boolean, ticket: UiState) {
        if (printer.isBluetooth) {
            // A Bluetooth printer with no address prints nothing.
            val address = printer.address ?: return
            // The date and time come from the clock at print time, not from the ticket's date
            // argument.
            val dateStr = SimpleDateFormat("dd/MM/yyyy", Locale("pt", "BR")).format(Date())
            val timeStr = SimpleDateFormat("HH:mm", Locale("pt", "BR")).format(Date())
            val bitmap = TicketBitmapRenderer.renderTicket(
                ticketCode = ticket.ticketCode,
                qrUrl = ticket.qrUrl,
                serviceName = serviceName.takeIf { it.isNotBlank() },
                date = dateStr,
                time = timeStr,
                headerMessage = config.ticketHeader,
                footerMessage = config.ticketFooter,
                showQrCode = config.isQrEnabled,
            )
            bluetoothPrinter.printBitmap(address, bitmap, upsideDown)
        } else {
            // The USB path gets the whole config; it is not rendered to a bitmap here.
            usbPrinterManager.printTicket(
                device = printer,
                ticketCode = ticket.ticketCode,
                serviceName = serviceName.takeIf { it.isNotBlank() },
                qrUrl = ticket.qrUrl,
                config = config,
                upsideDown = upsideDown,
            )
        }
    }

    private companion object {
        const val TAG = "QrCodeAutoPrint"
    }
}
