/*
 * Rounded-corner sizes for Material 3 components, which SigaTotemTheme passes to MaterialTheme for
 * the whole kiosk.
 */
package com.jalnolia.totem.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.unit.dp

/**
 * Radii grow steadily from 4 dp at extraSmall to 16 dp at extraLarge.
 */
val shapes = Shapes(
    extraSmall = RoundedCornerShape(4.dp),
    small = RoundedCornerShape(6.dp),
    medium = RoundedCornerShape(8.dp),
    large = RoundedCornerShape(12.dp),
    extraLarge = RoundedCornerShape(16.dp)
)
