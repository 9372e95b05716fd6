package com.jalnolia.totem.ui.theme

/**
 * Paleta de cores hierárquica com 10 tons (50-900)
 * Tons claros misturam a cor base com branco; tons escuros a escurecem
 */
data class ColorPalette(
    val shade50: String,   // Fundo suave
    val shade100: String,
    val shade200: String,
    val shade300: String,
    val shade400: String,
    val shade500: String,  // Cor real (baseColor)
    val shade600: String,
    val shade700: String,
    val shade800: String,
    val shade900: String,  // Cor mais escura
)
