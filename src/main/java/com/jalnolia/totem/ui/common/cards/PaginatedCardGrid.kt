/*
 * Shows one page of a list as a grid of fixed-size cards and lets the user change page with side
 * arrows, a one-axis drag, or both, as the navigation mode allows. Inside BoxWithConstraints it
 * measures the free space, derives one card size from the rows and columns and the aspect ratio,
 * slices out the current page's items and lays them out, with page dots and an optional swipe hint
 * below. The drag offset dragPx is shared state: the gesture handler writes it, graphicsLayer
 * reads it to move the grid, and settling either turns the page or animates it back to zero.
 */
package com.jalnolia.totem.ui.common.cards

import androidx.compose.animation.core.animate
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.SwapVert
import androidx.compose.material.icons.filled.Swipe
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnolia.totem.util.LayoutConfig
import com.jalnolia.totem.util.PageNavMode
import kotlin.math.floor
import kotlin.math.min
import kotlinx.coroutines.launch

/**
 * Grade de cards com paginação por:
 *  • setas laterais
 *  • arraste com o dedo (lateral ou vertical, conforme [mode])
 *
 * Os cards têm tamanho FIXO (Row/Column, sem pesos), então o layout não quebra
 * mesmo quando a página tem poucos itens. Só mostra os itens da página atual.
 *
 * Apenas esta grade "conhece" tamanhos/orientação da tela — o card em si recebe
 * o tamanho por parâmetro e não sabe disso (responsabilidade única).
 */
@Composable
fun <T> PaginatedCardGrid(
    items: List<T>,
    perPage: Int,
    primaryColor: Color,
    key: (T) -> Any,
    modifier: Modifier = Modifier,
    mode: PageNavMode = LayoutConfig.DEFAULT_PAGE_NAV_MODE,
    card: @Composable (item: T, width: Dp, height: Dp) -> Unit,
) {
    // Without this guard totalPages would be 0 and the later coerceIn(0, -1) would throw.
    if (items.isEmpty()) return

    // Screens at most 800dp tall count as compact and get the compact aspect ratio from
    // LayoutConfig.
    val compact = LocalConfiguration.current.screenHeightDp <= 800
    val aspect = LayoutConfig.cardAspectRatio(compact)
    val cardSpacing: Dp = 12.dp

    // Every paging and slicing step below uses this clamped value, never the raw perPage.
    val perPageSafe = perPage.coerceIn(LayoutConfig.MIN_SERVICES_PER_PAGE, LayoutConfig.MAX_SERVICES_PER_PAGE)

    // A página corrente volta para a primeira ao mudar os itens ou a quantidade por página.
    var currentPage by remember(items, perPageSafe) { mutableIntStateOf(0) }
    // Ceiling division, e.g. 10 items at 4 per page gives (10 + 3) / 4 = 3 pages.
    val totalPages = (items.size + perPageSafe - 1) / perPageSafe

    // Defesa: se a página ficou fora do limite, volta para a última.
    val page = currentPage.coerceIn(0, totalPages - 1)

    // Both flags use the clamped page, so arrows, drag settling and dots agree with what is shown.
    val canGoPrev = page > 0
    val canGoNext = page < (totalPages - 1)

    // Arrows and drag turn off whenever there is a single page, even if the mode enables them.
    val showArrows = mode.showArrows && totalPages > 1
    val allowDrag = mode.allowSwipe && totalPages > 1
    val vertical = mode.isVertical

    // Dica de arraste abaixo das bolinhas: só quando há arraste e não há setas.
    val showSwipeHint = allowDrag && !showArrows

    // Scope for the snap-back animation launched from the gesture callbacks.
    val scope = rememberCoroutineScope()
    // Keyed on page, so turning the page yields a fresh zero offset and the new page appears in
    // place without animating back.
    var dragPx by remember(page, perPageSafe, items) { mutableFloatStateOf(0f) }

    BoxWithConstraints(modifier = modifier.fillMaxSize()) {
        // Arrows on both sides take (56 + 12) * 2 = 136dp of width.
        val arrowSpace = if (showArrows) (ARROW_DIAMETER + ARROW_SIDE_PADDING) * 2 else 0.dp
        // Height kept free for the dots and hint drawn below the grid. It is chosen to match the
        // paddings used there, so the grid and indicators fit together.
        val indicatorReserve: Dp = when {
            totalPages <= 1 -> 0.dp
            showSwipeHint -> (42 + 20 + 12).dp // bolinhas + dica de swipe + margens
            else -> 42.dp // bolinhas + margem
        }
        val availableW = maxWidth - arrowSpace
        val availableH = maxHeight - indicatorReserve

        // Grid shape comes from the page capacity, not from how many items the current page holds,
        // so a shorter last page keeps the same card size.
        val visibleCount = min(perPageSafe, items.size)
        val (cols, rows) = LayoutConfig.gridArrangement(visibleCount)

        // Altura dada por linha (orientação da tela); largura limitada pela largura
        // disponível; depois clamp ao intervalo da altura para garantir as proporções.
        val heightPerRow = (availableH - (cardSpacing * (rows - 1))) / rows
        // Width is the smaller of the per-column share and the width the row height allows. For
        // example, with availableH 600, rows 2, availableW 800, cols 3 and an aspect of 1.2,
        // heightPerRow = (600 - 12) / 2 = 294 and the column share is 776 / 3 ≈ 258.7, so the
        // width is 294 / 1.2 = 245.
        val idealWidth = minDp((availableW - (cardSpacing * (cols - 1))) / cols, heightPerRow / aspect)
        // Flooring to whole dp keeps widths plus spacing from overshooting the space by fractions.
        // The floor at 0 covers space that has gone negative.
        val cardWidth = idealWidth.floorDp().coerceAtLeast(0.dp)
        // Height is kept between width * aspect and width * MAX_CARD_TALLNESS. In the example
        // above, 294 falls inside that range and stays 294.
        val cardHeight = heightPerRow
            .coerceIn(cardWidth * aspect, cardWidth * LayoutConfig.MAX_CARD_TALLNESS)
            .floorDp()
            .coerceAtLeast(0.dp)

        // page is clamped, so startIndex stays below items.size. For example, page 2 at 4 per page
        // over 10 items gives indices 8 to 10, which is two items.
        val startIndex = page * perPageSafe
        val endIndex = min(startIndex + perPageSafe, items.size)
        val pageItems = items.subList(startIndex, endIndex)
        // The last row may be shorter. The surrounding Column centers it horizontally.
        val rowChunks = pageItems.chunked(cols)

        val gridHeight = cardHeight * rows + cardSpacing * (rows - 1)
        // Only a top padding is applied, because the Box aligns content to the top. Half the
        // leftover height puts the grid in the vertical middle.
        val gridVPadding = ((availableH - gridHeight) / 2f).coerceAtLeast(0.dp)

        // Área de conteúdo da página: o arraste desloca a grade e, passado o
        // limiar, troca de página.
        val pageContentModifier = if (allowDrag) {
            // Clipping keeps the shifted grid from drawing over the dots and hint outside this
            // area.
            Modifier
                .clipToBounds()
                .graphicsLayer {
                    // The offset is read inside the graphicsLayer block, so drag updates redraw
                    // the layer rather than rebuilding the grid.
                    if (vertical) translationY = dragPx else translationX = dragPx
                }
                // Keyed also on items and perPageSafe, so the gesture writes the page and drag
                // state that the current items were remembered with.
                .pointerInput(vertical, page, totalPages, items, perPageSafe) {
                    // The threshold is in raw pixels, so the physical distance needed varies with
                    // screen density.
                    val threshold = 120f

                    // animate suspends, so it runs in the remembered scope and writes each frame
                    // back into dragPx until it reaches 0.
                    fun resetDrag() {
                        scope.launch {
                            animate(dragPx, 0f) { value, _ -> dragPx = value }
                        }
                    }

                    // Fim do arraste: se passou do limiar e existe página na direção
                    // do gesto, vira a página; senão a grade volta ao lugar.
                    fun settle() {
                        when {
                            // A negative offset (left or up) means the next page. Changing
                            // currentPage changes page, which resets dragPx and restarts this
                            // pointerInput with the new keys.
                            dragPx <= -threshold && canGoNext -> currentPage = page + 1
                            dragPx >= threshold && canGoPrev -> currentPage = page - 1
                            else -> resetDrag()
                        }
                    }

                    // Only one axis is detected, so movement on the other axis is not consumed
                    // here.
                    if (vertical) {
                        detectVerticalDragGestures(
                            onDragEnd = { settle() },
                            onDragCancel = { resetDrag() },
                            onVerticalDrag = { change, dy ->
                                change.consume()
                                dragPx += dy
                            },
                        )
                    } else {
                        detectHorizontalDragGestures(
                            onDragEnd = { settle() },
                            onDragCancel = { resetDrag() },
                            onHorizontalDrag = { change, dx ->
                                change.consume()
                                dragPx += dx
                            },
                        )
                    }
                }
        } else {
            Modifier
        }

        // The page area takes all height left after the indicators through weight(1f).
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .then(pageContentModifier),
                contentAlignment = Alignment.TopCenter,
            ) {
                Row(
                    modifier = Modifier.padding(top = gridVPadding),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    if (showArrows) {
                        // The click handler checks canGoPrev again even though the Surface is
                        // disabled at the first page.
                        ArrowButton(
                            icon = Icons.Filled.ChevronLeft,
                            enabled = canGoPrev,
                            color = primaryColor,
                            onClick = { if (canGoPrev) currentPage = page - 1 },
                        )
                    }

                    Column(
                        modifier = Modifier.padding(horizontal = if (showArrows) ARROW_SIDE_PADDING else 0.dp),
                        verticalArrangement = Arrangement.spacedBy(cardSpacing),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        rowChunks.forEach { chunkRow ->
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(cardSpacing),
                                verticalAlignment = Alignment.Top,
                            ) {
                                // Keying each card by the caller's key keeps a card's remembered
                                // state with its item rather than its grid position.
                                chunkRow.forEach { item ->
                                    key(key(item)) {
                                        card(item, cardWidth, cardHeight)
                                    }
                                }
                            }
                        }
                    }

                    if (showArrows) {
                        ArrowButton(
                            icon = Icons.Filled.ChevronRight,
                            enabled = canGoNext,
                            color = primaryColor,
                            onClick = { if (canGoNext) currentPage = page + 1 },
                        )
                    }
                }
            }

            // Same condition under which indicatorReserve is non-zero.
            if (totalPages > 1) {
                if (showSwipeHint) {
                    // The 20dp top padding here and the 12dp padding on the dots below are the
                    // margins counted in indicatorReserve.
                    SwipeHint(color = primaryColor, vertical = vertical, modifier = Modifier.padding(top = 20.dp))
                }
                PageDots(
                    count = totalPages,
                    current = page,
                    color = primaryColor,
                    modifier = Modifier.padding(top = if (showSwipeHint) 12.dp else 32.dp),
                )
            }
        }
    }
}

/**
 * The diameter and side padding feed the arrowSpace width reserved above.
 */
private val ARROW_DIAMETER: Dp = 56.dp
private val ARROW_ICON: Dp = 28.dp
private val ARROW_SIDE_PADDING: Dp = 12.dp

// ------------------------------------------------------------- sub-widgets --

@Composable
private fun ArrowButton(
    icon: ImageVector,
    enabled: Boolean,
    color: Color,
    onClick: () -> Unit,
) {
    // When disabled, the fill switches to a fixed gray and the icon tint to a darker gray instead
    // of the primary color.
    Surface(
        onClick = onClick,
        modifier = Modifier.size(ARROW_DIAMETER),
        enabled = enabled,
        shape = CircleShape,
        color = if (enabled) color else Color(0xFFE5E7EB),
    ) {
        Box(contentAlignment = Alignment.Center) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(ARROW_ICON),
                tint = if (enabled) Color.White else Color(0xFF9CA3AF),
            )
        }
    }
}

/**
 * The icon and the Portuguese prompt both follow the drag axis.
 */
@Composable
private fun SwipeHint(
    color: Color,
    vertical: Boolean,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = if (vertical) Icons.Filled.SwapVert else Icons.Filled.Swipe,
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = color,
        )
        Text(
            text = if (vertical) "Arraste para cima e para baixo" else "Arraste para os lados",
            color = color,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}

/**
 * One bar per page. The current one is drawn 32dp wide in the primary color, the others 10dp in
 * gray.
 */
@Composable
private fun PageDots(
    count: Int,
    current: Int,
    color: Color,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        repeat(count) { i ->
            val active = i == current
            Box(
                modifier = Modifier
                    .size(
                        width = if (active) 32.dp else 10.dp,
                        height = 10.dp,
                    )
                    .background(
                        color = if (active) color else Color(0xFFE5E7EB),
                        shape = RoundedCornerShape(5.dp),
                    ),
            )
        }
    }
}

// -------------------------------------------------------------------- Utils --

private fun minDp(a: Dp, b: Dp): Dp = if (a > b) b else a

/**
 * Trunca o Dp para o inteiro de baixo.
 */
private fun Dp.floorDp(): Dp = Dp(floor(value))
