/*
 * Defines the four tabs of the layout configuration screen, each pairing a Portuguese display
 * label with a Material icon; declaration order is the order entries come back from values().
 */
package com.jalnolia.totem.ui.screens.layoutconfig

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.FormatListBulleted
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.TextFields
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Both properties are fixed per constant, so adding a tab means supplying a label and an icon.
 */
internal enum class ConfigTab(
    val label: String,
    val icon: ImageVector
) {
    BOTOES("Botões", Icons.Filled.GridView),
    CORES("Cores", Icons.Filled.Palette),
    TEXTO("Texto", Icons.Filled.TextFields),
    FLUXO("Fluxo", Icons.AutoMirrored.Filled.FormatListBulleted),
}
