/*
 * Builds a ticket's status link and draws any string as a square QR code with ZXing.
 * generateQrBitmap returns a Compose ImageBitmap, and generateAndroidBitmap returns a plain
 * Android Bitmap.
 */
package com.jalnolia.totem.util

import android.graphics.Bitmap
import android.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

object QrPayload {
    // URL da página de status da senha, codificada no QR.
    fun ticketStatusUrl(ticketKey: String): String =
        "https://painel.totem-status.example/senhas/status/$ticketKey"

    fun generateQrBitmap(content: String, sizePx: Int): ImageBitmap =
        generateAndroidBitmap(
            content = content,
            sizePx = sizePx,
            foreground = 0xFF111827.toInt()
        ).asImageBitmap()

    fun generateAndroidBitmap(
        content: String,
        sizePx: Int,
        foreground: Int = Color.BLACK
    ): Bitmap {
        // UTF-8 keeps non-ASCII content intact, level M still reads with about 15% of the code
        // damaged, and a margin of 1 module keeps the quiet zone narrow.
        val hints = hashMapOf<EncodeHintType, Any?>()
        hints[EncodeHintType.CHARACTER_SET] = "utf-8"
        hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.M
        hints[EncodeHintType.MARGIN] = 1

        // The writer scales the code to sizePx by sizePx, so the matrix is read over that same
        // size below.
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, sizePx, sizePx, hints)
        // Pixels are filled row by row, which is the layout setPixels expects with a stride of
        // sizePx.
        val pixels = IntArray(sizePx * sizePx)
        var idx = 0
        for (y in 0 until sizePx) {
            for (x in 0 until sizePx) {
                // Set modules take the foreground colour, and every other pixel is white.
                pixels[idx++] = if (matrix[x, y]) foreground else Color.WHITE
            }
        }

        return Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888).apply {
            setPixels(pixels, 0, sizePx, 0, 0, sizePx, sizePx)
        }
    }
}
