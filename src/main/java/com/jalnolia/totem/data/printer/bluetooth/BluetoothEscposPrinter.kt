/*
 * Sends one bitmap to the Bluetooth printer at a given address: the image is rendered to a raster
 * once, then send opens or reuses the connection held by BluetoothManager and writes init, raster,
 * feed and cut in that order. Because printBitmap is synchronized, two prints through this
 * singleton cannot interleave their writes.
 */
package com.jalnolia.totem.data.printer.bluetooth

import android.graphics.Bitmap

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Imprime raster no Bluetooth: inicializa → raster GS v 0 → feed + corte.
 */
@Singleton
class BluetoothEscposPrinter @Inject constructor(
    private val manager: BluetoothManager,
) {
    @Synchronized
    fun printBitmap(address: String, bitmap: Bitmap, upsideDown: Boolean = false, width: Int = WIDTH_58) {
        // Widths outside 1..576 (WIDTH_80) fall back to 384 dots.
        val w = if (width in 1..WIDTH_80) width else WIDTH_58
        val raster = PrintPicture.render(bitmap, w, upsideDown)
        // Recorded before sending, because only an existing connection may have gone stale, so
        // only that case gets a second attempt.
        val hadConnection = manager.isConnectedTo(address)
        try {
            send(address, raster)
        } catch (e: Exception) {
            // Clears the socket state even on a first failure, so ensureConnected in the retry
            // opens a fresh connection.
            manager.disconnect()
            if (hadConnection) {
                try {
                    // The retry reuses the raster already rendered above.
                    send(address, raster)
                } catch (retryError: Exception) {
                    manager.disconnect()
                    throw retryError
                }
            } else {
                throw e
            }
        }
    }

    private fun send(address: String, raster: ByteArray) {
        manager.ensureConnected(address)
        manager.write(PrinterCommand.POS_Set_PrtInit())
        manager.write(raster)
        manager.write(PrinterCommand.POS_Set_PrtAndFeedPaper(FEED_BEFORE_CUT))
        manager.write(PrinterCommand.POS_Set_Cut(1))
    }

    companion object {
        const val WIDTH_58 = 384

        const val WIDTH_80 = 576

        // Avanço de papel antes do corte.
        private const val FEED_BEFORE_CUT = 30
    }
}
