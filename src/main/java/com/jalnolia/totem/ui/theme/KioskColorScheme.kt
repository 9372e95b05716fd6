package com.jalnolia.totem.ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Superfícies do kiosk da organização, com contraste de texto derivado. */
class KioskColorScheme(
    /** Tom do card configurado pela organização. */
    val tone: SurfaceTone,
    /** Cor do fundo da tela configurada pela organização; ausente = fundo claro padrão. */
    val screenTone: SurfaceTone,
    /** Modo de cor dos textos do card. */
    val textTone: CardTextTone,
    /** Fundo da tela. */
    val screen: Color,
    /** Fundo dos painéis. */
    val panel: Color,
    /** Borda dos cards de atendimento. */
    val cardBorder: Color,
    /** Cor do tema da organização — a base para a cor "da org" dos textos do card. */
    val primary: Color
) {
    /**
     * Cor de fundo dos cards de atendimento: sempre branco, independente do tom.
     */
    val card: Color = Color.White

    /** Elevação única dos cards de atendimento. */
    val cardElevation: Dp = 3.dp

    /**
     * Cor do texto do card, conforme o modo configurado em [textTone].
     */
    fun cardText(itemColor: Color? = null): Color = when (textTone) {
        // A cor do item entra só quando existe; senão cai no texto escuro padrão.
        CardTextTone.AUTOMATICO -> itemColor ?: CardTextDark
        // ESCURO always uses the dark text and ignores any item color passed in, unlike
        // AUTOMATICO.
        CardTextTone.ESCURO -> CardTextDark
        // COR_DA_ORG also ignores the item color and uses the theme primary that kioskColorsFor
        // received.
        CardTextTone.COR_DA_ORG -> primary
    }
}
