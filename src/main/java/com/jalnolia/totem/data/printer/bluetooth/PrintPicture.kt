package com.jalnolia.totem.data.printer.bluetooth

import android.graphics.Bitmap

import androidx.core.graphics.scale

import java.io.ByteArrayOutputStream

/**
 * Converte um bitmap no raster no formato ESC/POS `GS v 0` (um comando por
 * banda de altura), na largura pedida arredondada para múltiplo de 8.
 */
object PrintPicture {
    private const val MAX_BAND_ROWS = 255 // linhas máximas por comando GS v 0

    private const val BW_THRESHOLD = 128 // corte único do monocromático

    // [upsideDown] gira a imagem 180° — para máquina montada de cabeça
    // para baixo.
    fun render(bitmap: Bitmap, targetWidth: Int, upsideDown: Boolean = false): ByteArray {
        // The width is rounded up to whole bytes, so 380 and 383 both become 384.
        val width = (targetWidth + 7) / 8 * 8 // largura é múltiplo de 8 bits
        // Scaling keeps the aspect ratio with truncating division. For example, 768×400 scaled to
        // width 384 gives height 200.
        val src = if (bitmap.width == width) bitmap
        else bitmap.scale(width, bitmap.height * width / bitmap.width)

        val height = src.height
        val bytesPerRow = width / 8

        val pixels = IntArray(width * height)
        src.getPixels(pixels, 0, width, 0, 0, width, height)

        val out = ByteArrayOutputStream()
        var y = 0
        while (y < height) {
            // Tall images are split into several commands, so 600 rows are sent as bands of 255,
            // 255 and 90.
            val bandRows = minOf(MAX_BAND_ROWS, height - y)

            // GS v 0 m xL xH yL yH  (m = 0: modo normal)
            out.write(byteArrayOf(
                0x1D,
                0x76,
                0x30,
                0,
                (bytesPerRow and 0xFF).toByte(),
                (bytesPerRow shr 8).toByte(),
                (bandRows and 0xFF).toByte(),
                (bandRows shr 8).toByte(),
            ))

            val band = ByteArray(bytesPerRow * bandRows)
            var i = 0
            for (row in 0 until bandRows) {
                for (byteCol in 0 until bytesPerRow) {
                    var bits = 0
                    for (bit in 0 until 8) {
                        val rawX = byteCol * 8 + bit
                        val argb = if (upsideDown)
                            // The source is mirrored on both axes, which is a 180° rotation.
                            pixels[(height - 1 - (y + row)) * width + (width - 1 - rawX)]
                        else
                            pixels[(y + row) * width + rawX]
                        // Saída térmica: ponto impresso = preto.
                        bits = bits shl 1
                        // The bits are packed MSB-first, so the leftmost pixel lands in bit 7.
                        // Alpha is ignored, so a transparent black pixel prints.
                        if (luminance(argb) < BW_THRESHOLD) bits = bits or 1
                    }
                    band[i++] = bits.toByte()
                }
            }

            out.write(band)
            y += bandRows
        }

        return out.toByteArray()
    }

    private fun luminance(argb: Int): Int {
        val r = (argb shr 16) and 0xFF
        val g = (argb shr 8) and 0xFF
        val b = argb and 0xFF
        // These are the integer weights 0.299/0.587/0.114 scaled by 1000. White gives 255 and does
        // not print; mid-grey 128 also does not print.
        return (r * 299 + g * 587 + b * 114) / 1000
    }
}
