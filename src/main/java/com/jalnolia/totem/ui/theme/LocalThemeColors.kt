package com.jalnolia.totem.ui.theme

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Cores da marca no CompositionLocal, disponíveis em qualquer composable da árvore. Fora do
 * [SigaTotemTheme] cai no `BrandColors` por default.
 */
val LocalThemeColors = staticCompositionLocalOf { BrandColors }
