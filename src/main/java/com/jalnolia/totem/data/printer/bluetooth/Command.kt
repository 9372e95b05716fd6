package com.jalnolia.totem.data.printer.bluetooth

/** Subconjunto ESC/POS em uso (inicialização, feed e corte). */
object Command {
    private const val ESC: Byte = 27
    private const val GS: Byte = 29

    /** 初始化打印机 — Inicializa a impressora. */
    val ESC_Init = byteArrayOf(ESC, 0x40)

    /** 打印并走纸 — Imprime e avança o papel (0 linhas). */
    val ESC_J = byteArrayOf(ESC, 0x4A, 0x00)

    /** 打印完成后进纸切纸 — Avança o papel e corta. */
    val GS_V_m_n = byteArrayOf(GS, 0x56, 0x42, 0x00)
}
