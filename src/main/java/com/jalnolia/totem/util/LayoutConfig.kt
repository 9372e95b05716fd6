package com.jalnolia.totem.util

import kotlin.math.ceil
import kotlin.math.sqrt

object LayoutConfig {
    /**
     * Padrão de 4 serviços por página, o que resulta num grid 2x2.
     */
    const val DEFAULT_SERVICES_PER_PAGE = 4
    const val MIN_SERVICES_PER_PAGE = 1
    const val MAX_SERVICES_PER_PAGE = 9

    // Altura máxima dos cards em relação à largura.
    const val MAX_CARD_TALLNESS = 1.45f

    // Padrão da navegação entre páginas de serviços: apenas as setas.
    val DEFAULT_PAGE_NAV_MODE = PageNavMode.ARROWS

    /**
     * Distribui os cards num grid quase quadrado (colunas x linhas).
     * Para 3 cards: 2x2 (não 3x1). Para 6 cards: 3x2. Para 8 ou 9 cards: 3x3.
     */
    fun gridArrangement(count: Int): Pair<Int, Int> {
        // Counts outside 1..9 are clamped first, so 0 gives a 1x1 grid and 12 gives a 3x3 grid.
        val clamped = count.coerceIn(MIN_SERVICES_PER_PAGE, MAX_SERVICES_PER_PAGE)
        // Columns are ceil(sqrt(n)) and rows cover the remainder: 5 cards give 3 columns and 2
        // rows.
        val columns = ceil(sqrt(clamped.toDouble())).toInt().coerceAtLeast(1)
        val rows = ceil(clamped.toDouble() / columns.toDouble()).toInt().coerceAtLeast(1)
        return columns to rows
    }

    fun cardAspectRatio(isSmallScreen: Boolean): Float =
        if (isSmallScreen) 1.0f else 1.05f
}
