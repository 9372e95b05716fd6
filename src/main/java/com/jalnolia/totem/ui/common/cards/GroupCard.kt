/*
 * Renders one tappable service-group tile at a size fixed by the caller, with a circular icon
 * bubble above the group name. A screen-height check decides compactness, which scales the icon
 * ratio, inner padding and label size. Card surface, border, elevation and text color come from
 * the kiosk locals, while the bubble and fallback glyph use the colors passed in.
 */
package com.jalnolia.totem.ui.common.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Folder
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
import com.jalnolia.totem.domain.model.ServiceGroup
import com.jalnolia.totem.ui.common.clickSound
import com.jalnolia.totem.ui.theme.LocalKioskColors
import com.jalnolia.totem.ui.theme.LocalKioskType

/**
 * Tarjeta de grupo de servicios: icono + etiqueta; todo el área es tappable. El tamaño lo fija
 * el caller ([cardWidth] × [cardHeight]). Superficies/color por [LocalKioskColors]; tamaño de la
 * etiqueta por [LocalKioskType]. Llama [onClick].
 */
@Composable
fun GroupCard(
    group: ServiceGroup,
    cardWidth: Dp,
    cardHeight: Dp,
    primary: Color,
    lighter: Color,
    border: Color,
    onClick: () -> Unit,
) {
    // Screens 800dp tall or less count as compact, so exactly 800 is compact. For example, a
    // 200dp-wide card gets a 60dp icon when compact and a 68dp icon otherwise.
    val compact = LocalConfiguration.current.screenHeightDp <= 800
    // Icono proporcionalmente grande respecto al tile.
    val iconSize = cardWidth * (if (compact) 0.30f else 0.34f)
    // Tamaño de la etiqueta según [LocalKioskType], en función del ancho del tile y de si la
    // pantalla es compacta.
    val labelFontSize = LocalKioskType.current.cardLabel(cardWidth, compact)

    // The source is remembered so it survives recomposition. Passing the same source to clickSound
    // and to the Surface lets the modifier observe the presses the Surface emits.
    val interaction = remember { MutableInteractionSource() }
    // Surface's onClick makes the whole tile the touch target. Width and height are exactly
    // cardWidth by cardHeight, with no minimum enforced.
    Surface(
        onClick = onClick,
        modifier = Modifier
            .clickSound(interaction)
            .width(cardWidth)
            .height(cardHeight),
        shape = RoundedCornerShape(20.dp),
        color = LocalKioskColors.current.card,
        shadowElevation = LocalKioskColors.current.cardElevation,
        border = BorderStroke(1.5.dp, LocalKioskColors.current.cardBorder),
        interactionSource = interaction,
    ) {
        // Because the label takes weight(1f), the column has no leftover height. Center
        // arrangement therefore leaves the icon right under the padding (18dp compact, 22dp
        // otherwise), and the label fills the rest.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(if (compact) 18.dp else 22.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            // The bubble is filled with lighter and outlined with border. It is the backdrop for
            // the fallback glyph and is covered by a loaded image of the same size.
            Box(
                modifier = Modifier
                    .size(iconSize)
                    .background(lighter, CircleShape)
                    .border(1.dp, border, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                // A null icon falls back to the built-in folder glyph; any non-null value is
                // handed to Coil as the model.
                if (group.icon != null) {
                    // Crop together with the circle clip fills the bubble edge to edge without
                    // distortion. No description is set, so the label text carries the meaning.
                    AsyncImage(
                        model = group.icon,
                        contentDescription = null,
                        modifier = Modifier
                            .size(iconSize)
                            .clip(CircleShape),
                        contentScale = ContentScale.Crop,
                    )
                } else {
                    // At 60% of the bubble, the glyph keeps a margin: a 60dp bubble holds a 36dp
                    // icon tinted primary.
                    Icon(
                        imageVector = Icons.Filled.Folder,
                        contentDescription = null,
                        modifier = Modifier.size(iconSize * 0.6f),
                        tint = primary,
                    )
                }
            }

            // weight(1f): toma el espacio libre bajo el icono. softWrap+maxLines=3 → wrap real;
            // ellipsis es red de seguridad solo si ni con 3 líneas entra.
            Text(
                text = group.groupName,
                modifier = Modifier
                    .weight(1f)
                    .padding(top = 18.dp),
                color = LocalKioskColors.current.cardText(),
                fontSize = labelFontSize,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                softWrap = true,
                maxLines = 3,
            )
        }
    }
}
