package com.jalnolia.totem.ui.theme

import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit

/** Escala tipográfica ativa do kiosk. */
val LocalKioskType = staticCompositionLocalOf { KioskTypeScale(TextScale.DEFAULT.factor) }

/** Texto escuro neutro dos cards. */
internal val CardTextDark = Color(0xFF111827)

/**
 * Perfil de cores do kiosk da organização; por padrão, tons default sobre as cores da marca.
 */
val LocalKioskColors = staticCompositionLocalOf { kioskColorsFor(SurfaceTone.DEFAULT, SurfaceTone.DEFAULT, CardTextTone.AUTOMATICO, BrandColors) }

/**
 * Estilo de texto padrão do kiosk: o `LocalTextStyle` atual sem altura de linha fixa.
 * Estilos explícitos nos `Text` mandam sobre este.
 */
@Composable
fun KioskTextDefaults(content: @Composable () -> Unit) {
    val style = LocalTextStyle.current
    // Keyed on the inherited style, so the copy is rebuilt only when that style changes, not on
    // every recomposition.
    val base = remember(style) { style.copy(lineHeight = TextUnit.Unspecified) }
    // Only LocalTextStyle is replaced. Text calls with their own style still win, and every other
    // local reaches content unchanged.
    CompositionLocalProvider(LocalTextStyle provides base, content = content)
}

/** Monta o perfil de cores do kiosk a partir dos tons configurados e das cores do tema. */
fun kioskColorsFor(
    tone: SurfaceTone,
    screenTone: SurfaceTone,
    textTone: CardTextTone,
    theme: ThemeColors
): KioskColorScheme = KioskColorScheme(
    tone = tone,
    screenTone = screenTone,
    textTone = textTone,
    // Fundo da tela: o tom configurado, ou o `light` do tema.
    screen = screenTone.color ?: theme.light.toColor(),
    // Painéis: o tom do card, ou o `light` do tema.
    panel = tone.color ?: theme.light.toColor(),
    cardBorder = tone.cardBorder ?: theme.border.toColor(),
    primary = theme.primary.toColor()
)
