package com.jalnolia.totem.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import kotlin.math.max

/**
 * Escalas de tipografia do kiosk: cada tamanho base é multiplicado por [factor].
 */
class KioskTypeScale(val factor: Float) {
    // Títulos de tela e estado vazio.
    val screenTitle = (54 * factor).sp
    /**
     * Every size is fixed when the object is built, so a different factor needs a new
     * KioskTypeScale.
     */
    val screenSubtitle = (22 * factor).sp
    val emptyTitle = (28 * factor).sp
    val emptyBody = (20 * factor).sp

    // Controles dos formulários.
    val fieldLabel = (20 * factor).sp
    val fieldInput = (22 * factor).sp
    val fieldError = (16 * factor).sp
    val button = (22 * factor).sp
    val backButton = (20 * factor).sp

    // Tela da senha.
    val ticketTitle = (42 * factor).sp
    val ticketSubtitle = (24 * factor).sp
    /** Rótulo do código. */
    val ticketCodeLabel = (22 * factor).sp
    val ticketCode = (76 * factor).sp
    /** Botões da tela da senha. */
    val ticketButton = (30 * factor).sp

    /** Rótulo do card: proporcional à largura, com piso em [MIN_CARD_LABEL]. */
    fun cardLabel(width: Dp, isSmallScreen: Boolean): TextUnit =
        (max((width * if (isSmallScreen) 0.092f else 0.098f).value, MIN_CARD_LABEL) * factor).sp

    /**
     * The floor is applied before the factor. Width 200.dp on a small screen gives 18.4, which is
     * raised to 24 and then multiplied, so a factor below 1 still ends under 24 sp.
     */
    private companion object {
        /** Tamanho mínimo do rótulo dos cards. */
        const val MIN_CARD_LABEL = 24f
    }
}
