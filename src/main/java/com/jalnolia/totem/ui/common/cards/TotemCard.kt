/*
 * Draws a clickable card that summarises one Totem: an "Ativo" badge pinned to the top-right
 * corner over a centred column with a circular icon, the codeTela label and a count-based
 * subtitle. TotemCard derives the card height, icon size and both font sizes from the caller's
 * size, using smaller factors on short screens. The private helpers each draw one piece: subtitle
 * builds the count text, CardIcon the circle and ActiveBadge the status tag. One interaction
 * source is passed to both clickSound and the Surface, so both react to the same presses.
 */
package com.jalnolia.totem.ui.common.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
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
import androidx.compose.material.icons.filled.DesktopWindows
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
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.jalnolia.totem.domain.model.Totem
import com.jalnolia.totem.ui.common.clickSound
import com.jalnolia.totem.ui.theme.LocalThemeColors
import com.jalnolia.totem.ui.theme.toColor

@Composable
fun TotemCard(
    totem: Totem,
    size: Dp,
    onClick: () -> Unit
) {
    val config = LocalConfiguration.current
    // Screens no taller than 800 dp count as small, which selects the lower factor for every size
    // below and the smaller column padding.
    val isSmall = config.screenHeightDp <= 800

    val cardHeight = size * (if (isSmall) 1.1f else 1.15f)
    val iconSize = size * (if (isSmall) 0.35f else 0.4f)
    // The dp number is reused as sp, so text tracks card width. Example: size 200.dp on a tall
    // screen gives height 230, icon 80, title 14sp and subtitle 10sp; on a small screen it gives
    // 220, 70, 13sp and 9sp.
    val fontSize = (size * (if (isSmall) 0.065f else 0.07f)).value.sp
    val subtitleFontSize = (size * (if (isSmall) 0.045f else 0.05f)).value.sp
    // Remembered so the same source survives recomposition and the sound modifier and the Surface
    // keep observing one press stream.
    val interactionSource = remember { MutableInteractionSource() }

    Surface(
        onClick = onClick, modifier = Modifier
            .clickSound(interactionSource)
            .width(size)
            .height(cardHeight),
        shape = RoundedCornerShape(20.dp),
        color = Color.White,
        border = BorderStroke(1.dp, Color(0xFFE5E7EB)),

        interactionSource = interactionSource
    ) {
        // The badge is aligned to the top-end of the card on its own, so it sits over the padded,
        // centred column instead of taking space in it.
        Box {
            ActiveBadge(
                Modifier
                    .align(Alignment.TopEnd)
                    .padding(10.dp)
            )

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(if (isSmall) 18.dp else 22.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                CardIcon(icon = totem.icon, size = iconSize)
                Text(
                    text = totem.codeTela,
                    textAlign = TextAlign.Center,
                    fontSize = fontSize,
                    fontWeight = FontWeight.Medium,
                    color = Color(0xFF111827),
                    modifier = Modifier.padding(top = 14.dp, bottom = 6.dp),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                Text(
                    text = subtitle(totem),
                    textAlign = TextAlign.Center,
                    fontSize = subtitleFontSize,
                    color = Color(0xFF9CA3AF),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}

/**
 * Branches are checked in order. A "service" totem with 3 services gives "3 serviços". A "service"
 * totem with no services but 2 groups falls through to "2 grupos". A "group" totem with no groups
 * gives "0 grupos". Any other type with no groups gives "Sem serviços" even when services exist.
 */
private fun subtitle(totem: Totem): String {
    val s = totem.services.size
    val g = totem.servicesGroups.size
    return when {
        totem.typeScreen == "service" && s > 0 -> "$s servi${if (s == 1) "ço" else "ços"}"
        totem.typeScreen == "group" || g > 0 -> "$g grupo${if (g == 1) "" else "s"}"
        else -> "Sem serviços"
    }
}

/**
 * Draws a circle filled with the theme's lighter colour and outlined in its border colour. A
 * non-null icon string is loaded with Coil and cropped to the circle. Null falls back to a desktop
 * vector at 60% of the size, tinted with the primary colour.
 */
@Composable
private fun CardIcon(icon: String?, size: Dp) {
    val colors = LocalThemeColors.current
    val primaryColor = colors.primary.toColor()

    val backgroundColor = colors.lighter.toColor()
    val borderColor = colors.border.toColor()

    Box(
        modifier = Modifier
            .size(size)
            .background(backgroundColor, CircleShape)
            .border(1.dp, borderColor, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        if (icon != null) {
            AsyncImage(
                model = icon,
                contentDescription = null,
                modifier = Modifier
                    .size(size)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop
            )
        } else {
            Icon(
                imageVector = Icons.Filled.DesktopWindows,
                contentDescription = null,
                modifier = Modifier.size(size * 0.6f),
                tint = primaryColor
            )
        }
    }
}

/**
 * Shows the same fixed label and colours on every card, with nothing taken from the totem.
 */
@Composable
private fun ActiveBadge(modifier: Modifier = Modifier) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(8.dp),
        color = Color(0xFFDCFCE7),
        border = BorderStroke(0.5.dp, Color(0xFF86EFAC))
    ) {
        Text(
            "Ativo",
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
            fontSize = 10.sp,
            fontWeight = FontWeight.SemiBold,
            color = Color(0xFF257B47)
        )
    }
}
