/*
 * Defines the app's fixed palette as Compose Color constants, two sets of hex strings passed to
 * ThemeColors, a parser from "#RRGGBB" strings to Color, and the Material 3 light scheme built
 * from the palette. Several names alias others (SigaDark is BrandDark, BackgroundLight is Gray50),
 * so editing one constant moves every alias with it. The ring colors repeat BrandPrimary's RGB
 * under lower alpha bytes, and the ThemeColors sets keep their colors as strings in the form
 * toColor parses.
 */
package com.jalnolia.totem.ui.theme

import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color

/** Cor padrao do sistema. */
const val DEFAULT_SYSTEM_COLOR: String = "#E3B131"

/**
 * Brand blues are given as ARGB longs with a full 0xFF alpha, so all four are opaque.
 */
val BrandPrimary = Color(0xFF283992)
val BrandDark = Color(0xFF1E2870)
val BrandLight = Color(0xFF3949AB)
val BrandNavy = Color(0xFF1A237E)

/** Fundo escuro atrás das barras do sistema. */
val SigaDark = BrandDark

/** Tom muito claro. */
val BrandLighter = Color(0xFFF1F8FC)

/** Azul secundario. */
val AccentBlue = Color(0xFF3080FF)
/**
 * Lighter partner of AccentBlue.
 */
val AccentBlueLight = Color(0xFF54A2FF)

/** Azul bem claro. */
val AccentBlueSurface = Color(0xFFEFF6FF)

/**
 * Converte um hex "#RRGGBB" em uma cor opaca.
 */
fun String.toColor(): Color {
    // Only a single leading "#" is stripped, so "283992" and "#283992" parse the same.
    val clean = this.removePrefix("#")
    // Prepends ff as the alpha byte so the result is opaque: "#283992" parses to 0xFF283992.
    // Non-hex text throws NumberFormatException.
    return Color("ff$clean".toLong(16))
}

// Aneis derivados de BrandPrimary (#283992), mesmo hue, com
// alpha de 30%, 20% e 10%.
val BrandRing30 = Color(0x4D283992)
/**
 * Alpha byte 0x33 is 51/255, 20%; 0x1A is 26/255, about 10%.
 */
val BrandRing20 = Color(0x33283992)
val BrandRing10 = Color(0x1A283992)

/**
 * Gray ramp from the lightest shade (50) to the darkest (900).
 */
val Gray50 = Color(0xFFF9FAFB)
val Gray100 = Color(0xFFF3F4F6)
val Gray200 = Color(0xFFE5E7EB)
val Gray300 = Color(0xFFD1D5DB)
val Gray400 = Color(0xFF9CA3AF)
val Gray500 = Color(0xFF6B7280)
val Gray600 = Color(0xFF4B5563)
val Gray700 = Color(0xFF374151)
val Gray800 = Color(0xFF1F2937)
val Gray900 = Color(0xFF111827)

val White = Color(0xFFFFFFFF)
val Black = Color(0xFF000000)

/**
 * Surface roles alias palette entries, so changing Gray50 also changes BackgroundLight.
 */
val BackgroundLight = Gray50
/**
 * SurfaceLight and SurfaceVariant alias White and Gray100, like BackgroundLight.
 */
val SurfaceLight = White
val SurfaceVariant = Gray100

/**
 * Error trio passed to brandLightColorScheme below.
 */
val Error = Color(0xFFEF4444)
val ErrorContainer = Color(0xFFFEE2E2)
val OnErrorContainer = Color(0xFF991B1B)

/**
 * Success and Warning pairs are not part of the Material scheme and are read by name.
 */
val Success = Color(0xFF05DF72)
val SuccessContainer = Color(0xFFDCFCE7)

val Warning = Color(0xFFF59E0B)
val WarningContainer = Color(0xFFFEE685)

/**
 * Its first string is BrandPrimary's hex and its second is BrandLighter's, written in lowercase.
 */
val BrandColors = ThemeColors(
    "#283992",
    "#f1f8fc",
    "#f9fafb",
    "#e5e7eb"
)

/**
 * Same four-string shape as BrandColors.
 */
val PurpleColors = ThemeColors(
    "#a073fe",
    "#e5dafc",
    "#faf5ff",
    "#e9d5ff"
)

/** Esquema Material 3 claro nas cores da marca; SigaTotemTheme troca primária, secundária, fundo e superfície. */
val brandLightColorScheme = lightColorScheme(
    primary = BrandPrimary,
    secondary = BrandLight,
    background = BackgroundLight,
    surface = SurfaceLight,
    surfaceVariant = SurfaceVariant,
    error = Error,
    errorContainer = ErrorContainer,
    onErrorContainer = OnErrorContainer,
)
