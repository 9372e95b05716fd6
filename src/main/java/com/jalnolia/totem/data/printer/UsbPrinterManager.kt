/*
 * Drives one Epson ePOS printer found through discovery. startDiscovery sends each updated device
 * list to a callback, and the print methods build a receipt in the SDK's command buffer, send it
 * and close the transaction. A single cached Printer and its connected flag are shared by all
 * print calls: connectedPrinter creates and connects it on first use, and resetConnection discards
 * it. printTest, printTicket and resetConnection are synchronized on this singleton, so no two
 * jobs build in the buffer at once. Any exception during a print resets the connection and is
 * rethrown, so the next print connects afresh.
 */
package com.jalnolia.totem.data.printer

import android.content.Context
import com.epson.epos2.discovery.DeviceInfo
import com.epson.epos2.discovery.Discovery
import com.epson.epos2.discovery.FilterOption
import com.epson.epos2.printer.Printer
import com.jalnolia.totem.domain.model.Config
import com.jalnolia.totem.domain.model.PrinterDevice
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UsbPrinterManager @Inject constructor(
    @ApplicationContext private val context: Context
) {
    /**
     * Cached printer shared by all print calls; it is null until the first print and again after
     * resetConnection.
     */
    private var printer: Printer? = null
    /**
     * Set to true only after connect returns, and cleared by resetConnection; connectedPrinter
     * reuses the cached instance only when this flag is true and printer is non-null.
     */
    private var connected: Boolean = false
    private val printerSeries = 1
    /**
     * Passed with printerSeries to the Printer constructor and never changed in this class.
     */
    private var printerLang: Int = 0

    fun startDiscovery(onDevices: (List<PrinterDevice>) -> Unit): Boolean {
        // Ends any running discovery before starting a new one; a failure to stop is ignored.
        stopDiscovery()

        val filter = FilterOption().apply {
            portType = 3
            deviceType = 1
            deviceModel = 0
            epsonFilter = 1
        }

        // Keyed by target, so a device reported again replaces its entry instead of adding a
        // duplicate, and insertion order keeps devices in first-seen order. For example, reports
        // A, B, A give the list [A, B], with A holding its latest name.
        val devices = linkedMapOf<String, PrinterDevice>()

        // Returns true only if Discovery.start did not throw. Devices arrive later through the
        // callback, each time as the full list found so far.
        return runCatching {
            Discovery.start(context, filter) { deviceInfo: DeviceInfo ->
                val target = deviceInfo.target ?: return@start
                // A null or blank device name falls back to the target string.
                val name = deviceInfo.deviceName?.ifBlank { target } ?: target
                devices[target] = PrinterDevice(target = target, deviceName = name)
                // A fresh copy of the list is passed on every callback, so the receiver never
                // holds the live map.
                onDevices(devices.values.toList())
            }
        }.isSuccess
    }

    fun stopDiscovery() {
        runCatching { Discovery.stop() }
    }

    /**
     * When a connection exists, the device argument is ignored and the cached instance is
     * returned. Otherwise a new Printer connects to device.target. If connect throws, the fields
     * stay unchanged and the caller's catch resets the connection.
     */
    private fun connectedPrinter(device: PrinterDevice): Printer {
        val current = printer
        if (current != null && connected) return current

        return Printer(printerSeries, printerLang, context).also { printerInstance ->
            printerInstance.connect(device.target, Printer.PARAM_DEFAULT)
            printer = printerInstance
            connected = true
        }
    }

    @Synchronized
    fun resetConnection() {
        // Disconnect and buffer clearing each run in their own runCatching, so a failing
        // disconnect still lets the buffer be cleared and both fields be reset.
        printer?.let { current ->
            runCatching { current.disconnect() }
            runCatching { current.clearCommandBuffer() }
        }
        printer = null
        connected = false
    }

    @Synchronized
    fun printTest(device: PrinterDevice, upsideDown: Boolean = false) {
        // Date uses day/month/four-digit-year and time uses 24-hour hours:minutes:seconds, both
        // with the Brazilian Portuguese locale.
        val date = SimpleDateFormat("dd/MM/yyyy", Locale("pt","BR")).format(Date())
        val time = SimpleDateFormat("HH:mm:ss", Locale("pt","BR")).format(Date())
        try {
            val p = connectedPrinter(device)
            // Clears commands left from an earlier job, so only this receipt is sent.
            p.clearCommandBuffer()
            p.beginTransaction()
            // The direction command goes in first, so it precedes every line of this receipt in
            // the buffer.
            applyPrintDirection(p, upsideDown)
            p.addFeedLine(2)
            p.addTextAlign(Printer.ALIGN_CENTER)
            // Size and bold are modal settings. Each enlarged or bold block ends by restoring size
            // 1x1 and bold off, so the lines after it print normally.
            p.addTextSize(3, 3)
            p.addTextStyle(Printer.PARAM_DEFAULT, Printer.PARAM_DEFAULT, Printer.TRUE, Printer.PARAM_DEFAULT)
            p.addText("TESTE DE IMPRESSAO\n")
            p.addTextStyle(Printer.PARAM_DEFAULT, Printer.PARAM_DEFAULT, Printer.FALSE, Printer.PARAM_DEFAULT)
            p.addTextSize(1, 1)
            p.addText("================================\n")

            p.addTextAlign(Printer.ALIGN_LEFT)
            addLabelValue(p, "Impressora:", device.deviceName)
            addLabelValue(p, "Conexao:", "USB")
            addLabelValue(p, "Data e Hora:", "$date $time")

            p.addTextAlign(Printer.ALIGN_CENTER)
            p.addText("--------------------------------\n")
            p.addTextSize(5, 5)
            p.addTextStyle(Printer.PARAM_DEFAULT, Printer.PARAM_DEFAULT, Printer.TRUE, Printer.PARAM_DEFAULT)
            p.addText("OK\n")
            p.addTextStyle(Printer.PARAM_DEFAULT, Printer.PARAM_DEFAULT, Printer.FALSE, Printer.PARAM_DEFAULT)
            p.addTextSize(2, 2)
            p.addTextStyle(Printer.PARAM_DEFAULT, Printer.PARAM_DEFAULT, Printer.TRUE, Printer.PARAM_DEFAULT)
            p.addText("CONEXAO OK!\n")
            p.addTextStyle(Printer.PARAM_DEFAULT, Printer.PARAM_DEFAULT, Printer.FALSE, Printer.PARAM_DEFAULT)
            p.addTextSize(1, 1)
            p.addText("Impressora funcionando\n")
            p.addText("corretamente\n")
            p.addText("--------------------------------\n")
            p.addText("Powered by\n")
            p.addTextSize(2, 2)
            p.addTextStyle(Printer.PARAM_DEFAULT, Printer.PARAM_DEFAULT, Printer.TRUE, Printer.PARAM_DEFAULT)
            p.addText("SIGA TOTEM\n")
            p.addTextStyle(Printer.PARAM_DEFAULT, Printer.PARAM_DEFAULT, Printer.FALSE, Printer.PARAM_DEFAULT)
            p.addTextSize(1, 1)

            p.addFeedLine(3)
            p.addCut(Printer.CUT_FEED)
            // sendData transmits the buffered commands; endTransaction then closes the transaction
            // opened by beginTransaction.
            p.sendData(Printer.PARAM_DEFAULT)
            p.endTransaction()
        } catch (error: Exception) {
            // Any failure drops the cached printer, so the next print builds and connects a new
            // one; the exception still reaches the caller.
            resetConnection(); throw error
        }
    }

    @Synchronized
    fun printTicket(
        device: PrinterDevice,
        ticketCode: String,
        serviceName: String?,
        qrUrl: String,
        config: Config?,
        upsideDown: Boolean = false
    ) {
        val date = SimpleDateFormat("dd/MM/yyyy", Locale("pt","BR")).format(Date())
        val time = SimpleDateFormat("HH:mm:ss", Locale("pt","BR")).format(Date())
        try {
            val p = connectedPrinter(device)
            p.clearCommandBuffer()
            p.beginTransaction()
            applyPrintDirection(p, upsideDown)
            p.addFeedLine(1)
            p.addTextAlign(Printer.ALIGN_CENTER)

            // The header prints only when config is non-null and its header is not blank.
            config?.ticketHeader?.takeIf { it.isNotBlank() }?.let { header ->
                p.addTextSize(2, 2)
                p.addTextStyle(Printer.PARAM_DEFAULT, Printer.PARAM_DEFAULT, Printer.TRUE, Printer.PARAM_DEFAULT)
                p.addText("$header\n")
                p.addTextStyle(Printer.PARAM_DEFAULT, Printer.PARAM_DEFAULT, Printer.FALSE, Printer.PARAM_DEFAULT)
                p.addTextSize(1, 1)
            }

            p.addText("================================\n")
            p.addTextSize(3, 3)
            p.addTextStyle(Printer.PARAM_DEFAULT, Printer.PARAM_DEFAULT, Printer.TRUE, Printer.PARAM_DEFAULT)
            p.addText("SENHA\n")
            p.addTextStyle(Printer.PARAM_DEFAULT, Printer.PARAM_DEFAULT, Printer.FALSE, Printer.PARAM_DEFAULT)
            // The ticket code prints at 6x6, the largest size used in this class.
            p.addTextSize(6, 6)
            p.addTextStyle(Printer.PARAM_DEFAULT, Printer.PARAM_DEFAULT, Printer.TRUE, Printer.PARAM_DEFAULT)
            p.addText("$ticketCode\n")
            p.addTextStyle(Printer.PARAM_DEFAULT, Printer.PARAM_DEFAULT, Printer.FALSE, Printer.PARAM_DEFAULT)
            p.addTextSize(1, 1)

            // The service name line is skipped when the name is null or blank.
            if (!serviceName.isNullOrBlank()) {
                p.addTextSize(2, 2)
                p.addTextStyle(Printer.PARAM_DEFAULT, Printer.PARAM_DEFAULT, Printer.TRUE, Printer.PARAM_DEFAULT)
                p.addText("$serviceName\n")
                p.addTextStyle(Printer.PARAM_DEFAULT, Printer.PARAM_DEFAULT, Printer.FALSE, Printer.PARAM_DEFAULT)
                p.addTextSize(1, 1)
            }

            p.addText("- - - - - - - - - - - - - - - -\n")
            p.addTextAlign(Printer.ALIGN_LEFT)
            p.addTextSize(2, 2)
            p.addTextStyle(Printer.PARAM_DEFAULT, Printer.PARAM_DEFAULT, Printer.TRUE, Printer.PARAM_DEFAULT)
            // The label and its value share one line because the label has no newline. Only the
            // style changes between them.
            p.addText("Data: ")
            p.addTextStyle(Printer.PARAM_DEFAULT, Printer.PARAM_DEFAULT, Printer.FALSE, Printer.PARAM_DEFAULT)
            p.addText("$date\n")
            p.addTextStyle(Printer.PARAM_DEFAULT, Printer.PARAM_DEFAULT, Printer.TRUE, Printer.PARAM_DEFAULT)
            p.addText("Hora: ")
            p.addTextStyle(Printer.PARAM_DEFAULT, Printer.PARAM_DEFAULT, Printer.FALSE, Printer.PARAM_DEFAULT)
            p.addText("$time\n")
            p.addTextSize(1, 1)

            p.addTextAlign(Printer.ALIGN_CENTER)
            // The QR section prints only when isQrEnabled is exactly true; a null config or a null
            // flag skips it.
            if (config?.isQrEnabled == true) {
                p.addText("--------------------------------\n")
                p.addTextSize(2, 2)
                p.addTextStyle(Printer.PARAM_DEFAULT, Printer.PARAM_DEFAULT, Printer.TRUE, Printer.PARAM_DEFAULT)
                p.addText("Escaneie o QR Code\n")
                p.addTextStyle(Printer.PARAM_DEFAULT, Printer.PARAM_DEFAULT, Printer.FALSE, Printer.PARAM_DEFAULT)
                p.addTextSize(1, 1)
                p.addText("Acompanhe sua senha\n")
                // If adding the QR symbol throws, the URL is printed as text instead, and the
                // ticket continues either way.
                val qrStatus = runCatching {
                    p.addSymbol(qrUrl, 3, 10, 7, 7, 0)
                }
                if (qrStatus.isFailure) {
                    p.addText("Acesse:\n")
                    p.addText("$qrUrl\n")
                }
            }

            p.addText("--------------------------------\n")
            val footerText = config?.ticketFooter
            // A non-blank custom footer replaces the default branding lines; a null config or a
            // blank footer keeps the default.
            if (footerText.isNullOrBlank()) {
                p.addText("Powered by\n")
                p.addTextSize(2, 2)
                p.addTextStyle(Printer.PARAM_DEFAULT, Printer.PARAM_DEFAULT, Printer.TRUE, Printer.PARAM_DEFAULT)
                p.addText("SIGA TOTEM\n")
                p.addTextStyle(Printer.PARAM_DEFAULT, Printer.PARAM_DEFAULT, Printer.FALSE, Printer.PARAM_DEFAULT)
                p.addTextSize(1, 1)
            } else {
                p.addTextSize(2, 2)
                p.addTextStyle(Printer.PARAM_DEFAULT, Printer.PARAM_DEFAULT, Printer.TRUE, Printer.PARAM_DEFAULT)
                p.addText("$footerText\n")
                p.addTextStyle(Printer.PARAM_DEFAULT, Printer.PARAM_DEFAULT, Printer.FALSE, Printer.PARAM_DEFAULT)
                p.addTextSize(1, 1)
            }

            p.addFeedLine(1)
            p.addCut(Printer.CUT_FEED)
            p.sendData(Printer.PARAM_DEFAULT)
            p.endTransaction()
        } catch (error: Exception) {
            resetConnection(); throw error
        }
    }

    private fun applyPrintDirection(printer: Printer, upsideDown: Boolean) {
        // A failure to add the direction command is ignored, and the job continues without it.
        runCatching {
            // ESC { n: switches upside-down printing on (1) or off (0)
            printer.addCommand(byteArrayOf(0x1B, 0x7B, if (upsideDown) 0x01.toByte() else 0x00.toByte()))
        }
    }

    /**
     * Prints a bold label on its own line, then the value at double size below it, and ends back
     * at normal size and weight.
     */
    private fun addLabelValue(printer: Printer, label: String, value: String) {
        printer.addTextStyle(Printer.PARAM_DEFAULT, Printer.PARAM_DEFAULT, Printer.TRUE, Printer.PARAM_DEFAULT)
        printer.addText("$label\n")
        printer.addTextStyle(Printer.PARAM_DEFAULT, Printer.PARAM_DEFAULT, Printer.FALSE, Printer.PARAM_DEFAULT)
        printer.addTextSize(2, 2)
        printer.addText("$value\n")
        printer.addTextSize(1, 1)
    }
}
