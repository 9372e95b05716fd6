/*
 * Builds printer byte commands from shared templates, copying each template so the templates
 * themselves are never changed.
 */
package com.jalnolia.totem.data.printer.bluetooth

/** Comandos prontos: cópias dos modelos de [Command] com o argumento preenchido. */
object PrinterCommand {
    fun POS_Set_PrtInit(): ByteArray = Command.ESC_Init.copyOf()

    /**
     * toByte keeps only the low eight bits, so 300 becomes 44.
     */
    fun POS_Set_PrtAndFeedPaper(feed: Int): ByteArray = Command.ESC_J.copyOf().also { it[2] = feed.toByte() }

    fun POS_Set_Cut(cut: Int): ByteArray = Command.GS_V_m_n.copyOf().also { it[3] = cut.toByte() }
}
