package com.jalnolia.totem.ui.theme

import androidx.compose.foundation.LocalIndication
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

@Composable
fun SigaTotemTheme(
    colors: ThemeColors = BrandColors,
    content: @Composable () -> Unit
) {
    val primary = colors.primary.toColor()
    // Only these four roles change. Every other role stays as in brandLightColorScheme.
    val colorScheme = brandLightColorScheme.copy(
        // Secundária igual à primária; fundo e superfície nas cores da marca.
        primary = primary,
        secondary = primary,
        background = colors.lighter.toColor(),
        surface = colors.light.toColor()
    )
    // Provided outside MaterialTheme so content reads the colors passed here instead of the
    // BrandColors default.
    CompositionLocalProvider(LocalThemeColors provides colors) {
        MaterialTheme(
            colorScheme = colorScheme,
            shapes = shapes,
            typography = typography
        ) {
            // Indicação padrão de toque: ripple do Material 3.
            CompositionLocalProvider(
                LocalIndication provides ripple()
            ) {
                content()
            }
        }
    }
}
