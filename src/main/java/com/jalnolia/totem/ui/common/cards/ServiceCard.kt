/*
 * Draws one fixed-size, tappable kiosk service card: a rounded Surface holding a circular icon
 * above a centered name. The caller supplies the width and height, and a screen height of 800dp or
 * less switches to smaller icon, padding and font values. One shared interaction source feeds both
 * the click sound and the Surface's own press handling. When the service has no icon, a stock
 * group glyph stands in for the image.
 */
package com.jalnolia.totem.ui.common.cards

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.jalnolia.totem.domain.model.ServiceItem
import com.jalnolia.totem.ui.common.clickSound
import com.jalnolia.totem.ui.theme.LocalKioskColors
import com.jalnolia.totem.ui.theme.LocalKioskType
import com.jalnolia.totem.ui.theme.toColor

/**
 * Tarjeta de servicio grande: icono circular + nombre.
 * - El ancho se deriva de columnas/count fuera.
 * - La altura también se calcula fuera.
 * - Tipografía sobria (Medium) y peso MEDIUM, con elipsis controlada.
 * - Icono con tamaño proporcional al ancho de la tarjeta.
 */
@Composable
fun ServiceCard(
    service: ServiceItem,
    width: Dp,
    height: Dp,
    primary: Color,
    lighter: Color,
    border: Color,
    onClick: () -> Unit
) {
    val config = LocalConfiguration.current
    // A screen 800dp tall or shorter counts as small, which sets the icon ratio, the inner padding
    // and the label size; for example, a 200dp-wide card gets a 60dp icon when small and a 68dp
    // icon otherwise.
    val isSmall = config.screenHeightDp <= 800

    // Icono proporcional al ancho de la tarjeta
    val iconSize = width * (if (isSmall) 0.3f else 0.34f)

    val kioskType = LocalKioskType.current
    // The label size comes from the theme's kiosk typography, given both the card width and the
    // small-screen flag.
    val labelFontSize = kioskType.cardLabel(width, isSmall)

    // Color del servicio (puede ser null o no parseable)
    val serviceColor = service.color?.let { runCatching { it.toColor() }.getOrNull() }
    val kioskColors = LocalKioskColors.current
    // serviceColor is null when the service has no color or when toColor throws, because
    // runCatching turns a parse failure into null instead of crashing composition; the theme then
    // picks the label color from that value.
    val labelColor = kioskColors.cardText(serviceColor)

    // remember keeps the same source across recompositions, so a press that has started is still
    // tracked by both the sound modifier and the Surface.
    val interactionSource = remember { MutableInteractionSource() }

    // La misma fuente de interacción alimenta el sonido de click y el Surface
    androidx.compose.material3.Surface(
        onClick = onClick,
        modifier = Modifier.clickSound(interactionSource).width(width).height(height),
        shape = RoundedCornerShape(20.dp),
        color = kioskColors.card,
        shadowElevation = kioskColors.cardElevation,
        border = BorderStroke(1.5.dp, kioskColors.cardBorder),
        interactionSource = interactionSource
    ) {
        // The padding sits inside the fixed Surface size, so it shrinks the area left for the icon
        // and the text.
        Column(
            Modifier
                .fillMaxSize()
                .padding(if (isSmall) 18.dp else 22.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // The circle's fill and outline use the caller's lighter and border colors, not the
            // theme's card colors.
            Box(
                modifier = Modifier
                    .size(iconSize)
                    .background(lighter, CircleShape)
                    .border(1.dp, border, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                if (service.icon != null) {
                    // The icon value goes straight to Coil as the model; clipping and cropping
                    // keep the image inside the circle.
                    AsyncImage(
                        model = service.icon,
                        contentDescription = null,
                        modifier = Modifier.size(iconSize).clip(CircleShape),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    // The fallback glyph is 60% of the circle, for example 40.8dp inside a 68dp
                    // circle, and is tinted with primary.
                    Icon(Icons.Filled.Groups, contentDescription = null, tint = primary, modifier = Modifier.size(iconSize*0.6f))
                }
            }

            // weight with fill set to false lets the name use at most the height left after the
            // icon and its 18dp top gap, and longer names are cut with an ellipsis after three
            // lines.
            androidx.compose.material3.Text(
                text = service.name,
                modifier = Modifier
                    .weight(1f, fill = false)   // no ocupar de más
                    .padding(top = 18.dp),
                color = labelColor,
                fontSize = labelFontSize,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
        }
    }
}
