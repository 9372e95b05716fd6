package com.jalnolia.totem.ui.theme

/**
 * Colors are kept as strings: the primary as given, the others derived from it.
 */
data class ThemeColors(
    val primary: String,
    val light: String,
    val lighter: String,
    val border: String
)
