package com.jalnolia.totem.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalContext

import dagger.hilt.android.EntryPointAccessors

/**
 * Provider global de cores temáticas.
 */
@Composable
fun ThemeColorProvider(content: @Composable () -> Unit) {
    val context = LocalContext.current

    // Looked up once and kept across recompositions; applicationContext ties it to the singleton
    // component.
    val entryPoint = remember {
        EntryPointAccessors.fromApplication(
            context.applicationContext,
            ThemeColorEntryPoint::class.java
        )
    }

    // StateFlow — reage imediatamente quando a cor do totem muda.
    val totemColor by entryPoint.totemColorHolder().totemColor.collectAsState()
    // The organisation whose config colour applies; a log in or out reads it again.
    val orgKey = entryPoint.authRepository().session.collectAsState().value?.orgActive?.key

    // Seeded from the current holder value so the first frame already has colors before the effect
    // runs.
    var themeColors by remember { mutableStateOf(getThemeColors(totemColor)) }

    // Reage imediatamente ao holder; sem cor no holder, usa a config salva
    LaunchedEffect(totemColor, orgKey) {
        // A color in the holder wins over the saved config; a missing config or config color gives
        // the brand colors.
        themeColors = if (totemColor != null) {
            getThemeColors(totemColor)
        } else {
            getThemeColors(entryPoint.configRepository().getConfig()?.color)
        }
    }

    // Cores do painel e escala de texto — reage imediatamente a mudanças no DataStore de layout
    val layoutConfigDataStore = remember { entryPoint.layoutConfigDataStore() }
    // Cached values as the initial state avoid a frame at the default scale before the DataStore
    // emits.
    val layoutTextScale by layoutConfigDataStore.textScale.collectAsState(initial = layoutConfigDataStore.cachedTextScale)
    // GRANDE, for example, passes 1.15. The type scale is rebuilt only when the scale changes.
    val totemTypeScale = remember(layoutTextScale) { KioskTypeScale(layoutTextScale.factor) }
    val panelTone by layoutConfigDataStore.panelTone.collectAsState(initial = layoutConfigDataStore.cachedPanelTone)
    val screenTone by layoutConfigDataStore.screenTone.collectAsState(initial = layoutConfigDataStore.cachedScreenTone)
    val cardTextTone by layoutConfigDataStore.cardTextTone.collectAsState(initial = layoutConfigDataStore.cachedCardTextTone)

    // Deriva KioskColors a partir das escolhas salvas.
    val kioskColors = remember(panelTone, screenTone, cardTextTone, themeColors) {
        kioskColorsFor(panelTone, screenTone, cardTextTone, themeColors)
    }

    SigaTotemTheme(colors = themeColors) {
        CompositionLocalProvider(
            LocalKioskType provides totemTypeScale,
            LocalKioskColors provides kioskColors,
            content = content
        )
    }
}
