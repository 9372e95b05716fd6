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

/**
 * Retorna as cores temáticas para um dado configColor.
 * Se configColor for a cor padrão do sistema, usa as cores da marca.
 * Caso contrário, deriva todas as variantes a partir da cor informada.
 */
fun getThemeColors(configColor: String?): ThemeColors {
    // Cor padrão do sistema → cores da marca
    if (isDefaultSystemColor(configColor)) return BrandColors

    // Cor customizada → deriva variantes
    if (configColor != null && isValidHexColor(configColor)) {
        // Only a valid hex becomes the primary. All three variants are derived from it, with light
        // at 0.85.
        return ThemeColors(
            primary  = configColor,
            light    = createLighterShade(configColor, 0.85),
            lighter  = createLightestShade(configColor),
            border   = createBorderShade(configColor)
        )
    }

    // Fallback → cores da marca
    return BrandColors
}
