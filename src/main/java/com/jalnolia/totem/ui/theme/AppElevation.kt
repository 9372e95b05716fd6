package com.jalnolia.totem.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Tokens de elevacao (Shadow Elevation)
 * Definicoes de profundidade/sombreamento para elevadores
 */
object AppElevation {
    /** Sem elevacao (elementos planos) */
    val none: Dp = 0.dp

    /** Elevacao muito sutil (cards flat) */
    val xs: Dp = 1.dp

    /** Elevacao pequena (buttons, chips) */
    val sm: Dp = 2.dp

    /** Elevacao media (cards, dialogs) */
    val md: Dp = 4.dp

    /** Elevacao grande (AppBar, Sheets) */
    val lg: Dp = 8.dp

    /** Elevacao extra grande (Modals) */
    val xl: Dp = 12.dp

    /** Elevacao maxima (popovers sobre modais) */
    val xxl: Dp = 16.dp
}
