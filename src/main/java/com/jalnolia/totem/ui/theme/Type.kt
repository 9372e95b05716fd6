/*
 * Builds the Material 3 typography by copying each default text style and swapping only its font
 * family: display, headline and title roles take Montserrat, while body and label roles take Open
 * Sans. Sizes, weights and line heights stay at the Material defaults.
 */
package com.jalnolia.totem.ui.theme

import androidx.compose.material3.Typography

/** Títulos em Montserrat, textos em Open Sans. */
private val defaults = Typography()

/**
 * All fifteen roles are listed, so no style keeps the default font family.
 */
val typography = Typography(
    displayLarge = defaults.displayLarge.copy(fontFamily = Montserrat),
    displayMedium = defaults.displayMedium.copy(fontFamily = Montserrat),
    displaySmall = defaults.displaySmall.copy(fontFamily = Montserrat),
    headlineLarge = defaults.headlineLarge.copy(fontFamily = Montserrat),
    headlineMedium = defaults.headlineMedium.copy(fontFamily = Montserrat),
    headlineSmall = defaults.headlineSmall.copy(fontFamily = Montserrat),
    titleLarge = defaults.titleLarge.copy(fontFamily = Montserrat),
    titleMedium = defaults.titleMedium.copy(fontFamily = Montserrat),
    titleSmall = defaults.titleSmall.copy(fontFamily = Montserrat),
    bodyLarge = defaults.bodyLarge.copy(fontFamily = OpenSans),
    bodyMedium = defaults.bodyMedium.copy(fontFamily = OpenSans),
    bodySmall = defaults.bodySmall.copy(fontFamily = OpenSans),
    labelLarge = defaults.labelLarge.copy(fontFamily = OpenSans),
    labelMedium = defaults.labelMedium.copy(fontFamily = OpenSans),
    labelSmall = defaults.labelSmall.copy(fontFamily = OpenSans),
)
