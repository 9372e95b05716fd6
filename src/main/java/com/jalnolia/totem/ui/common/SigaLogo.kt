/*
 * Draws the SIGA logo drawable as a single Image and recolors it with the caller's color through
 * ColorFilter.tint, so one asset can follow any theme color; the modifier and description pass
 * through unchanged.
 */
package com.jalnolia.totem.ui.common

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import com.jalnolia.totem.R

/**
 * Logo SIGA renderizado como un único [Image] (pintor) recoloreado con [color] vía [ColorFilter].
 */
@Composable
fun SigaLogo(
    color: Color,
    modifier: Modifier = Modifier,
    contentDescription: String = "SIGA",
) {
    Image(
        painter = painterResource(R.drawable.siga_logo),
        contentDescription = contentDescription,
        modifier = modifier,
        colorFilter = ColorFilter.tint(color),
    )
}
