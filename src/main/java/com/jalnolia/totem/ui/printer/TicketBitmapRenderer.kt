package com.jalnolia.totem.ui.printer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import com.jalnolia.totem.util.QrPayload

/**
 * Renders the thermal-ticket layout to a [Bitmap] sized to the printhead (58 or 80 mm).
 * The QR image comes from [QrPayload].
 */
object TicketBitmapRenderer {

    /** Printhead widths in pixels for 58 mm and 80 mm paper. */
    const val WIDTH_58: Int = 384
    const val WIDTH_80: Int = 576

    private const val MAX_HEIGHT: Int = 4000
    private const val PADDING: Float = 20f
    private const val MIN_TEXT_SIZE: Float = 10f

    /**
     * Created once and shared by every Paint; bold and regular differ only in weight, keeping the
     * monospace metrics alike.
     */
    private val MONO_NORMAL: Typeface = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL)
    private val MONO_BOLD: Typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)

    /** @param showQrCode when false the QR block (and its legend) is omitted entirely. */
    fun renderTicket(
        ticketCode: String,
        qrUrl: String,
        serviceName: String?,
        date: String,
        time: String,
        totemName: String? = null,
        headerMessage: String? = null,
        footerMessage: String? = null,
        showQrCode: Boolean = true,
        width: Int = WIDTH_58,
    ): Bitmap = render(width) {
        // Blank or null header skips the whole framed block, including both rules.
        if (!headerMessage.isNullOrBlank()) {
            text("================================", 10f)
            text(headerMessage, 28f, bold = true, marginTop = 6f, marginBottom = 6f, lineHeight = 34f)
            text("================================", 10f)
        }
        spacer(12f)
        codeBox("SUA SENHA", ticketCode)
        spacer(12f)
        if (showQrCode) {
            spacer(8f)
            qr(qrUrl)
            spacer(8f)
            spacer(4f)
            text("Escaneie para acompanhar", 24f, lineHeight = 30f)
            text("sua posição na fila", 24f, lineHeight = 30f)
        }
        spacer(12f)
        text("INFORMAÇÕES", 24f, bold = true, marginBottom = 4f)
        text("--------------------------------", 10f, marginTop = 4f, marginBottom = 4f)
        if (!serviceName.isNullOrBlank()) infoRow("Serviço:", serviceName)
        infoRow("Data:", date)
        infoRow("Horário:", time)
        if (!totemName.isNullOrBlank()) infoRow("Totem:", totemName)
        spacer(12f)
        text("--------------------------------", 10f, marginTop = 4f, marginBottom = 4f)
        spacer(12f)
        if (!footerMessage.isNullOrBlank()) {
            text(footerMessage, 28f, lineHeight = 34f)
        }
        spacer(48f)
    }

    fun renderTest(
        printerName: String,
        printerType: String,
        date: String,
        time: String,
        width: Int = WIDTH_58,
    ): Bitmap = render(width) {
        text("================================", 10f)
        text("TESTE DE IMPRESSÃO", 28f, bold = true, marginTop = 8f, marginBottom = 8f)
        text("================================", 10f)
        spacer(16f)
        sectionTitle("IMPRESSORA CONFIGURADA:")
        infoRow("Nome:", printerName, 22f)
        infoRow("Tipo:", printerType, 22f)
        spacer(16f)
        sectionTitle("INFORMAÇÕES DO TESTE:")
        infoRow("Data:", date, 22f)
        infoRow("Horário:", time, 22f)
        spacer(16f)
        spacer(16f)
        text("--------------------------------", 10f)
        text("CONEXÃO ESTABELECIDA", 26f, bold = true, marginTop = 8f, marginBottom = 8f)
        spacer(16f)
        text("A impressora está", 22f, lineHeight = 28f)
        text("funcionando corretamente!", 22f, lineHeight = 28f)
        text("--------------------------------", 10f)
        spacer(16f)
        spacer(16f)
        text("Powered by SIGA Totem", 16f)
        spacer(80f)
    }

    // ---------------------------------------------------------------------
    // Layout engine
    // ---------------------------------------------------------------------

    /**
     * Runs [block] twice: first to measure the total height, then to draw into a bitmap
     * of that height (capped at [MAX_HEIGHT]). The same lambda does the measuring and
     * the painting, so the two passes stay in lockstep.
     */
    private fun render(width: Int, block: Sheet.() -> Unit): Bitmap {
        // Measuring pass: with no canvas every draw call is skipped but y advances exactly as it
        // will when drawing, so the block must make the same calls on both passes.
        val measured = Sheet(width, canvas = null).apply(block).height()
        val bitmap = Bitmap.createBitmap(width, measured, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // A new ARGB_8888 bitmap starts fully transparent, so the background is painted white
        // before the second pass draws black on it.
        canvas.drawColor(Color.WHITE)
        Sheet(width, canvas).block()
        return bitmap
    }

    private class Sheet(val width: Int, private val canvas: Canvas?) {

        private var y: Float = PADDING
        /**
         * Printable width between the side paddings, e.g. 384 - 2 × 20 = 344 px on 58 mm paper.
         */
        private val contentWidth: Float = width - PADDING * 2

        /**
         * Adds the bottom padding and truncates to whole pixels. Anything laid out below
         * MAX_HEIGHT is cut off, because the bitmap is never taller than this.
         */
        fun height(): Int = minOf((y + PADDING).toInt(), MAX_HEIGHT)

        fun spacer(height: Float) {
            y += height
        }

        /**
         * A single line of text, centered and auto-fitted to the printable width. Shrinks
         * the font until it fits rather than overflowing.
         */
        fun text(
            value: String,
            size: Float,
            bold: Boolean = false,
            marginTop: Float = 0f,
            marginBottom: Float = 0f,
            lineHeight: Float? = null,
        ) {
            y += marginTop
            val paint = fitted(value, size, bold)
            // A requested lineHeight smaller than the font's own spacing is ignored, so lines
            // never overlap.
            val line = maxOf(lineHeight ?: paint.fontSpacing, paint.fontSpacing)
            // drawText's y is the baseline; centre the glyph row within the line cell.
            y += (line - paint.fontSpacing) / 2f - paint.fontMetrics.top
            val x = (width - paint.measureText(value)) / 2f
            canvas?.drawText(value, x, y, paint)
            y += paint.fontMetrics.bottom + (line - paint.fontSpacing) / 2f + marginBottom
        }

        /** Left-aligned bold section heading. */
        fun sectionTitle(value: String) {
            val paint = paint(22f, bold = true)
            // Moves the baseline down by the ascent so the heading starts at the current y.
            y += -paint.fontMetrics.top
            canvas?.drawText(value, PADDING, y, paint)
            y += paint.fontMetrics.bottom + 8f
        }

        /** "Label: value", label in bold, value regular. */
        fun infoRow(label: String, value: String, size: Float = 26f) {
            y += 3f
            // Sizes label and value together, so both parts share one text size and baseline.
            val sized = fitted(label + " " + value, size, bold = true)
            val boldPaint = paint(sized.textSize, bold = true)
            val regPaint = paint(sized.textSize, bold = false)
            y += -boldPaint.fontMetrics.top
            canvas?.drawText(label, PADDING, y, boldPaint)
            canvas?.drawText(
                value,
                PADDING + boldPaint.measureText(label) + 12f,
                y,
                regPaint,
            )
            y += boldPaint.fontMetrics.bottom + 3f
        }

        /** The "SUA SENHA" rounded box with the label above the ticket code. */
        fun codeBox(label: String, code: String) {
            val labelPaint = fitted(label, 24f, bold = true)
            val codePaint = fitted(code, 88f, bold = true)

            val boxPadding = 16f
            val innerGap = 4f
            // Each line takes its full font spacing. For example, spacings of 28 and 100 give 16 +
            // 28 + 4 + 100 + 16 = 164 px.
            val boxHeight =
                boxPadding + labelPaint.fontSpacing + innerGap + codePaint.fontSpacing + boxPadding
            val rect = RectF(PADDING, y, width - PADDING, y + boxHeight)
            // Fill first, then stroke, so the border is drawn on top of the grey background.
            canvas?.drawRoundRect(rect, 8f, 8f, fillPaint(0xFFF5F5F5.toInt()))
            canvas?.drawRoundRect(rect, 8f, 8f, strokePaint(2f))

            // The label's baseline sits boxPadding below the box top. The code's baseline follows
            // after the label's descent and innerGap.
            var textY = y + boxPadding - labelPaint.fontMetrics.top
            canvas?.drawText(label, (width - labelPaint.measureText(label)) / 2f, textY, labelPaint)
            textY += labelPaint.fontMetrics.bottom + innerGap - codePaint.fontMetrics.top
            canvas?.drawText(code, (width - codePaint.measureText(code)) / 2f, textY, codePaint)

            y += boxHeight
        }

        fun qr(url: String) {
            // The QR square is 220 px unless the printable width is smaller. On 58 mm paper 344 px
            // is available, so it stays 220.
            val size = minOf(220, contentWidth.toInt())
            // The QR bitmap is only generated on the drawing pass.
            canvas?.drawBitmap(QrPayload.generateAndroidBitmap(url, size), (width - size) / 2f, y, null)
            y += size.toFloat()
        }

        /**
         * Returns a [Paint] at the requested size, shrunk in 1pt steps until [value] fits
         * [contentWidth], down to [MIN_TEXT_SIZE]. Never grows.
         */
        private fun fitted(value: String, size: Float, bold: Boolean): Paint {
            val paint = paint(size, bold)
            var current = size
            // Stops at MIN_TEXT_SIZE even if the text is still wider than contentWidth. Centering then
            // gives a negative x, and the line extends past both margins.
            while (current > MIN_TEXT_SIZE && paint.measureText(value) > contentWidth) {
                current -= 1f
                paint.textSize = current
            }
            return paint
        }

        private fun paint(size: Float, bold: Boolean): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            textSize = size
            typeface = if (bold) MONO_BOLD else MONO_NORMAL
        }

        private fun fillPaint(fill: Int): Paint =
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = fill
                style = Paint.Style.FILL
            }

        private fun strokePaint(stroke: Float): Paint =
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.BLACK
                style = Paint.Style.STROKE
                strokeWidth = stroke
            }
    }
}
