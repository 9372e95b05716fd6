package com.jalnolia.totem.ui.theme

import kotlin.math.roundToInt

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

/**
 * Gera uma paleta completa de cores a partir de uma cor base
 */
fun generateColorPalette(baseColor: String): ColorPalette {
    val (r, g, b) = hexToRgb(baseColor)

    // shade500 keeps baseColor as given, so its case and '#' may differ from the lowercase
    // generated shades.
    return ColorPalette(
        shade50 = rgbToHex(lighten(r, 0.95), lighten(g, 0.95), lighten(b, 0.95)),
        shade100 = rgbToHex(lighten(r, 0.85), lighten(g, 0.85), lighten(b, 0.85)),
        shade200 = rgbToHex(lighten(r, 0.70), lighten(g, 0.70), lighten(b, 0.70)),
        shade300 = rgbToHex(lighten(r, 0.50), lighten(g, 0.50), lighten(b, 0.50)),
        shade400 = rgbToHex(lighten(r, 0.30), lighten(g, 0.30), lighten(b, 0.30)),
        shade500 = baseColor,
        shade600 = rgbToHex(darken(r, 0.10), darken(g, 0.10), darken(b, 0.10)),
        shade700 = rgbToHex(darken(r, 0.20), darken(g, 0.20), darken(b, 0.20)),
        shade800 = rgbToHex(darken(r, 0.30), darken(g, 0.30), darken(b, 0.30)),
        shade900 = rgbToHex(darken(r, 0.40), darken(g, 0.40), darken(b, 0.40)),
    )
}

/**
 * Valida se uma string é um hex color válido
 */
fun isValidHexColor(color: String): Boolean {
    val regex = Regex("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$")
    return regex.matches(color)
}

/**
 * Verifica se a cor é o padrão do sistema
 */
fun isDefaultSystemColor(color: String?): Boolean {
    // Null or empty counts as the default; the comparison ignores case and '#'.
    if (color.isNullOrEmpty()) return true
    return color.uppercase().replace("#", "") ==
        DEFAULT_SYSTEM_COLOR.uppercase().replace("#", "")
}

/**
 * Cria um tom mais claro da cor (para borders, fundos suaves, etc)
 */
fun createLighterShade(hexColor: String, lightnessFactor: Double = 0.85): String {
    val (r, g, b) = hexToRgb(hexColor)
    return rgbToHex(
        lighten(r, lightnessFactor),
        lighten(g, lightnessFactor),
        lighten(b, lightnessFactor)
    )
}

/**
 * Cria o tom mais claro (usado para fundos de cards, etc)
 */
fun createLightestShade(hexColor: String): String {
    return createLighterShade(hexColor, 0.95)
}

/**
 * Cria o tom para border (usado em bordas de cards)
 */
fun createBorderShade(hexColor: String): String {
    return createLighterShade(hexColor, 0.75)
}

// ============================================================================
// HELPERS
// ============================================================================

/**
 * Converte hex para RGB
 */
private fun hexToRgb(hexColor: String): Triple<Int, Int, Int> {
    val hex = hexColor.removePrefix("#")
    // Needs six hex digits after an optional '#'. Shorter input throws
    // StringIndexOutOfBoundsException, and non-hex characters throw NumberFormatException.
    val r = hex.substring(0, 2).toInt(16)
    val g = hex.substring(2, 4).toInt(16)
    val b = hex.substring(4, 6).toInt(16)
    return Triple(r, g, b)
}

/**
 * Clareia uma cor por um fator (0-1)
 */
private fun lighten(color: Int, factor: Double): Int {
    // Moves the channel toward 255 by factor: 40 at 0.95 gives 40+215*0.95=244.25, rounded to 244.
    val lightened = color + (255 - color) * factor
    return lightened.coerceIn(0.0, 255.0).roundToInt()
}

/**
 * Escurece uma cor por um fator (0-1)
 */
private fun darken(color: Int, factor: Double): Int {
    // Scales the channel toward 0: 40 at 0.10 gives 36.
    return (color * (1 - factor)).coerceAtLeast(0.0).roundToInt()
}

/**
 * Converte RGB para hex
 */
private fun rgbToHex(r: Int, g: Int, b: Int): String {
    // Lowercase, two digits per channel, so 5 becomes 05 and channels 0..255 give seven
    // characters.
    return String.format("#%02x%02x%02x", r, g, b)
}
