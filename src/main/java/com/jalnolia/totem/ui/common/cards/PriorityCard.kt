/*
 * Renders a fixed-size, clickable kiosk card for one Priority: a round badge above the priority
 * name, centered as one group. The badge shows the priority's image when one is set, and an
 * outlined warning icon otherwise. Badge and label sizes follow the card width passed in, and
 * shrink on screens 800 dp tall or less. The card body, elevation, border and text colors come
 * from the kiosk theme locals, while the badge colors come from the caller. One interaction source
 * is shared between the clickSound modifier and the Surface's own click handling.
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
import androidx.compose.material.icons.outlined.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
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
import com.jalnolia.totem.domain.model.Priority
import com.jalnolia.totem.ui.common.clickSound
import com.jalnolia.totem.ui.theme.LocalKioskColors
import com.jalnolia.totem.ui.theme.LocalKioskType

/**
 * Tarjeta de prioridad del catálogo: ícono (circular, centrado) sobre un círculo
 * con el color de la prioridad y el nombre centrado debajo.
 */
@Composable
fun PriorityCard(
    priority: Priority,
    width: Dp,
    height: Dp,
    primary: Color,
    lighter: Color,
    border: Color,
    onClick: () -> Unit
) {
    // Tamaño del ícono proporcional al ancho de la tarjeta; algo menor en
    // pantallas bajas.
    val isShort = LocalConfiguration.current.screenHeightDp <= 800
    // For example, a 200.dp card gives a 60.dp badge on a short screen and a 68.dp badge on a
    // taller one.
    val iconSize = width * if (isShort) 0.30f else 0.34f

    // The label size comes from the theme using the same width and isShort inputs as the badge, so
    // text and badge scale together.
    val fontSize = LocalKioskType.current.cardLabel(width, isShort)

    // remember keeps the same MutableInteractionSource across recompositions, so the clickSound
    // modifier and the Surface keep observing one instance.
    val interaction = remember { MutableInteractionSource() }
    // Surface applies this shape to its background, border and shadow alike.
    val cardShape = RoundedCornerShape(20.dp)
    // Surface's onClick overload makes the whole card the tap target, reporting presses through
    // the shared interaction source.
    Surface(
        onClick = onClick,
        modifier = Modifier
            .clickSound(interaction)
            .width(width)
            .height(height),
        shape = cardShape,
        color = LocalKioskColors.current.card,
        shadowElevation = LocalKioskColors.current.cardElevation,
        border = BorderStroke(1.5.dp, LocalKioskColors.current.cardBorder),
        interactionSource = interaction
    ) {
        // Ícono (sobre círculo del color de la prioridad) arriba y nombre centrado
        // debajo: el grupo queda centrado verticalmente y hay separación ícono→texto.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(if (isShort) 18.dp else 22.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // The badge is fixed at iconSize, with background and 1.dp border both drawn as
            // circles, so the image and the fallback occupy the same footprint.
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .size(iconSize)
                    .background(lighter, CircleShape)
                    .border(1.dp, border, CircleShape)
            ) {
                // Any non-null icon value is handed to Coil as the model; only null selects the
                // vector fallback.
                if (priority.icon != null) {
                    // Crop scales the image to fill the square badge, then clip trims it to the
                    // circle, so non-square images lose their edges rather than leaving gaps.
                    AsyncImage(
                        model = priority.icon,
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.size(iconSize).clip(CircleShape)
                    )
                } else {
                    // The fallback is drawn at 60% of the badge, so a 60.dp badge gets a 36.dp
                    // icon, tinted with primary and leaving a ring of the lighter circle visible
                    // around it.
                    Icon(
                        imageVector = Icons.Outlined.Warning,
                        contentDescription = null,
                        modifier = Modifier.size(iconSize * 0.6f),
                        tint = primary
                    )
                }
            }
            // weight(fill=false): ocupa solo su alto preferido y si el título es
            // largo expande hacia abajo (crece desde el centro) en vez de salirse
            // por arriba. Tope de 3 líneas.
            Text(
                text = priority.name,
                fontSize = fontSize,
                fontWeight = FontWeight.Medium,
                color = LocalKioskColors.current.cardText(),
                textAlign = TextAlign.Center,
                maxLines = 3,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier
                    .weight(1f, fill = false)
                    .padding(top = 18.dp)
            )
        }
    }
}
