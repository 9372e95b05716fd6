/*
 * Lays out a list of cards in one of two ways, chosen by screen orientation. In landscape it shows
 * a paged carousel: arrow buttons on each side, one page of cards between them, and dot indicators
 * below. In portrait it shows a lazy vertical grid. The header and empty slot each take a full
 * row, and a pulsing badge stays visible while more content lies below. Both modes work out a
 * column count and a card width from the measured width, round the width down to whole dp, and
 * pass it to the caller's card lambda. The carousel keeps its current page in remembered state,
 * and the caller's key function gives each card a stable identity.
 */
package com.jalnolia.totem.ui.common.cards

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnolia.totem.ui.common.clickSound
import com.jalnolia.totem.ui.theme.Montserrat
import kotlin.math.floor

/**
 * Layout responsivo de cards.
 * Janela horizontal (largura > altura, inclui tablet naturalmente) → carrossel horizontal
 * ◀ colunas ▶ com setas laterais e bolinhas de paginação. Vertical → grade com rolagem
 * vertical, com header/empty em linha própria.
 */
@Composable
fun <T> ResponsiveCardGrid(
    items: List<T>,
    primaryColor: Color,
    key: (T) -> Any,
    modifier: Modifier = Modifier,
    header: @Composable () -> Unit = {},
    empty: @Composable () -> Unit = {},
    card: @Composable (item: T, cardWidth: Dp) -> Unit
) {
    val config = LocalConfiguration.current
    // Orientation comes from the screen configuration, not from the constraints measured below,
    // and a square screen counts as portrait.
    val isLandscapeLogical = config.screenWidthDp > config.screenHeightDp
    val cardGap = 16.dp

    BoxWithConstraints(modifier = modifier.fillMaxSize()) {
        if (isLandscapeLogical) {
            // ── MODO CARROSSEL: cards largos, 2-3 por tela, largura exata ──
            val arrowWidth = 72.dp
            val arrowGap = 24.dp
            // The space left after an arrow plus its gap on each side. The 72dp matches
            // ArrowButton's size and the 24dp matches the padding around the card row. For a
            // 1280dp width the band is 1280 - 96 * 2 = 1088dp.
            val bandWidth = this.maxWidth - (arrowWidth + arrowGap) * 2
            val maxCardWidth = 280.dp
            // Adding one gap to both sides counts how many cards of maxCardWidth fit with gaps
            // between them: (1088 + 16) / (280 + 16) = 3.73, truncated to 3. The result is then
            // clamped to 2..3.
            val columns = ((bandWidth + cardGap) / (maxCardWidth + cardGap)).toInt().coerceIn(2, 3)
            // This splits the band exactly among the columns: (1088 - 32) / 3 = 352dp. Because
            // columns is capped at 3, a card can end up wider than maxCardWidth.
            val cardWidth = floorDp((bandWidth - cardGap * (columns - 1)) / columns)

            CarouselLayout(
                items = items,
                columns = columns,
                cardWidth = cardWidth,
                cardGap = cardGap,
                primaryColor = primaryColor,
                key = key,
                header = header,
                empty = empty,
                card = card
            )
        } else {
            // ── MODO GRADE VERTICAL (celular em pé): rolagem vertical ──
            val maxCardWidth = 220.dp
            val availableWidth = this.maxWidth
            // quantas colunas de pelo menos maxCardWidth cabem (entre 2 e 5)
            val columns = ((availableWidth + cardGap) / (maxCardWidth + cardGap)).toInt().coerceIn(2, 5)
            // largura exata por card (assegura que N cabem na linha, sem espaço extra)
            val cardWidth = (availableWidth - cardGap * (columns - 1)) / columns
            // For 400dp, (400 - 16) / 2 = 192dp. The 350dp cap only applies on wide windows: at
            // 2000dp there are 5 columns of 387.2dp, capped to 350. The grid cells themselves are
            // still sized by GridCells.Fixed, and this width only reaches the card lambda.
            val cappedWidth = floorDp(if (cardWidth > 350.dp) 350.dp else cardWidth)
            // The state is held here so the scroll badge below can read canScrollForward from the
            // same grid.
            val listState = rememberLazyGridState()

            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                LazyVerticalGrid(
                    columns = GridCells.Fixed(columns),
                    modifier = Modifier.fillMaxSize(),
                    state = listState,
                    verticalArrangement = Arrangement.spacedBy(cardGap),
                    horizontalArrangement = Arrangement.spacedBy(cardGap)
                ) {
                    // The header is always emitted as the first full-width item, even when it is
                    // the default empty lambda.
                    item(span = { GridItemSpan(maxLineSpan) }) { header() }

                    if (items.isEmpty()) {
                        item(span = { GridItemSpan(maxLineSpan) }) { empty() }
                    } else {
                        // Keys come from the caller and must be unique across items, because the
                        // lazy grid rejects duplicate keys.
                        items(
                            count = items.size,
                            key = { idx -> key(items[idx]) }
                        ) { idx ->
                            card(items[idx], cappedWidth)
                        }
                    }
                }

                // The badge overlays the bottom of the grid. It disappears once the grid reaches
                // its end, or if the content never overflows.
                ScrollHintBadge(
                    visible = listState.canScrollForward,
                    primaryColor = primaryColor,
                    modifier = Modifier.align(Alignment.BottomCenter)
                )
            }
        }
    }
}

/** Painel de rolagem chamativo: pulsa verticalmente + badge flutuante. */
@Composable
private fun ScrollHintBadge(
    visible: Boolean,
    primaryColor: Color,
    modifier: Modifier = Modifier
) {
    // Returning before the transition is created means no animation runs while hidden, and the
    // pulse starts again from 0 each time the badge reappears.
    if (!visible) return
    val infinite = rememberInfiniteTransition(label = "scrollHint")
    // pulso vertical suave: oscila de 0 a 1 e volta
    val pulse by infinite.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(1500, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "scrollHintPulse"
    )

    // Modifier order matters here. The outer bottom padding lifts the badge 30dp off the edge. The
    // shadow, background and border share the 28dp rounding, and the last padding spaces the
    // content inside the pill.
    Box(
        modifier = modifier
            .padding(bottom = 30.dp)
            .graphicsLayer {
                // As pulse moves 0 → 1 over 1.5s and back, alpha goes 0.6 → 1.0 and the badge
                // slides down by up to 8dp. Doing this in graphicsLayer avoids relayout on every
                // frame.
                alpha = 0.6f + pulse * 0.4f
                translationY = 8.dp.toPx() * pulse
            }
            .shadow(elevation = 8.dp, shape = RoundedCornerShape(28.dp))
            .background(primaryColor, RoundedCornerShape(28.dp))
            .border(2.dp, Color.White.copy(alpha = 0.2f), RoundedCornerShape(28.dp))
            .padding(horizontal = 24.dp, vertical = 14.dp)
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = Icons.Filled.KeyboardArrowDown,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = Color.White
            )
            Text(
                text = "Role para ver mais",
                color = Color.White,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = Montserrat,
                letterSpacing = 0.5.sp
            )
            Icon(
                imageVector = Icons.Filled.KeyboardArrowDown,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = Color.White
            )
        }
    }
}

@Composable
private fun <T> CarouselLayout(
    items: List<T>,
    columns: Int,
    cardWidth: Dp,
    cardGap: Dp,
    primaryColor: Color,
    key: (T) -> Any,
    header: @Composable () -> Unit,
    empty: @Composable () -> Unit,
    card: @Composable (item: T, cardWidth: Dp) -> Unit
) {
    // The page resets to 0 whenever the item count or column count changes, which keeps start
    // inside the list for subList. If items are replaced but the count stays the same, the page is
    // kept.
    val currentPage = remember(items.size, columns) { mutableIntStateOf(0) }
    // This is ceiling division: 7 items at 3 columns gives (7 + 2) / 3 = 3 pages.
    val totalPages = if (items.isEmpty()) 0 else (items.size + columns - 1) / columns

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        header()

        if (items.isEmpty()) {
            empty()
            // With no items, only the header and the empty content are shown. The arrows and dots
            // are skipped.
            return@Column
        }

        val start = currentPage.intValue * columns
        val end = (start + columns).coerceAtMost(items.size)
        // On page 2 with 7 items and 3 columns, start = 6 and end = 7, so the last page holds a
        // single card.
        val pageItems = items.subList(start, end)

        val canGoBack = currentPage.intValue > 0
        // On the last page forward is disabled, and with a single page both arrows are disabled.
        val canGoForward = currentPage.intValue < totalPages - 1

        // ── faixa de navegação: ◀ [cards] ▶ ──
        Box(
            modifier = Modifier
                .weight(1f),
            contentAlignment = Alignment.Center
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The click handlers recheck the flag captured at composition, so a click that
                // lands as the page changes cannot move past either end.
                ArrowButton(
                    icon = Icons.Filled.ChevronLeft,
                    enabled = canGoBack,
                    primaryColor = primaryColor,
                    onClick = { if (canGoBack) currentPage.intValue -= 1 }
                )

                Row(
                    modifier = Modifier.padding(horizontal = 24.dp),
                    horizontalArrangement = Arrangement.spacedBy(cardGap),
                    verticalAlignment = Alignment.Top
                ) {
                    pageItems.forEach { item ->
                        androidx.compose.runtime.key(key(item)) {
                            card(item, cardWidth)
                        }
                    }
                }

                ArrowButton(
                    icon = Icons.Filled.ChevronRight,
                    enabled = canGoForward,
                    primaryColor = primaryColor,
                    onClick = { if (canGoForward) currentPage.intValue += 1 }
                )
            }
        }

        // ── paginação: bolinhas (indicadores arredondados) ──
        if (totalPages > 1) {
            // There is one dot per page. Dots show position only and have no click handling.
            Row(
                modifier = Modifier.padding(top = 32.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                for (i in 0 until totalPages) {
                    // The selected dot is stretched to 32dp wide and drawn in primaryColor, while
                    // the other dots stay 10dp grey circles.
                    val selected = i == currentPage.intValue
                    Box(
                        modifier = Modifier
                            .size(
                                width = if (selected) 32.dp else 10.dp,
                                height = 10.dp
                            )
                            .background(
                                if (selected) primaryColor else Color(0xFFE5E7EB),
                                shape = RoundedCornerShape(5.dp)
                            )
                    )
                }
            }
        }
    }
}

@Composable
private fun ArrowButton(
    icon: ImageVector,
    enabled: Boolean,
    primaryColor: Color,
    onClick: () -> Unit
) {
    // One interaction source is shared by clickSound and the Surface, so both observe the same
    // press interactions.
    val interaction = remember { MutableInteractionSource() }
    // When enabled is false, the Surface ignores clicks and the button switches to grey fill and
    // icon colors.
    Surface(
        onClick = onClick,
        modifier = Modifier
            .clickSound(interactionSource = interaction)
            .size(72.dp),
        enabled = enabled,
        shape = CircleShape,
        color = if (enabled) primaryColor else Color(0xFFE5E7EB),
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
        interactionSource = interaction
    ) {
        Box(
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(36.dp),
                tint = if (enabled) Color.White else Color(0xFF9CA3AF)
            )
        }
    }
}

/**
 * This drops the fractional part of a dp value, for example 191.5dp → 191dp, so the summed card
 * widths and gaps don't overshoot the available width by a fraction.
 */
private fun floorDp(dp: Dp): Dp = Dp(floor(dp.value))
