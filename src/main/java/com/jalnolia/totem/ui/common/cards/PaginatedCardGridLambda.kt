package com.jalnolia.totem.ui.common.cards

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.jalnolia.totem.util.PageNavMode
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function5

/**
 * Holds the grid arguments so the call can be passed as a (Composer, Int) -> Unit.
 */
class PaginatedCardGridLambda (
    val items: List<*>,
    val page: Int,
    val primaryColorValue: Long,
    val onPageChange: Function1<*, *>,
    val modifier: Modifier,
    val pageNavMode: PageNavMode,
    val content: Function5<*, *, *, *, *, *>,
    val columns: Int,
    val rows: Int
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // Forwards every captured argument unchanged, then the composer and change flags it was
        // invoked with.
        composePaginatedCardGrid(items, page, primaryColorValue, onPageChange, modifier, pageNavMode, content, columns, rows, composer, changed)
    }
}

/**
 * The grid composed on [composer]: [columns] x [rows] cards per page, in the colour packed in [primaryColorValue].
 * The grid keeps its own current page, so [page] and [onPageChange] are not needed; [content] is
 * the card in its compiled form (item, width, height, composer, change flags).
 */
internal fun composePaginatedCardGrid(
    items: List<*>,
    page: Int,
    primaryColorValue: Long,
    onPageChange: Function1<*, *>,
    modifier: Modifier,
    pageNavMode: PageNavMode,
    content: Function5<*, *, *, *, *, *>,
    columns: Int,
    rows: Int,
    composer: Composer,
    changed: Int,
) {
    @Suppress("UNCHECKED_CAST")
    val card = content as @Composable (Any?, Dp, Dp) -> Unit
    val grid: @Composable () -> Unit = {
        PaginatedCardGrid(
            items = items,
            perPage = columns * rows,
            primaryColor = Color(primaryColorValue.toULong()),
            key = { it ?: Unit },
            modifier = modifier,
            mode = pageNavMode,
            card = card,
        )
    }
    // Compiled, a composable lambda takes the composer and the change flags; bit 0 forces it to run.
    @Suppress("UNCHECKED_CAST")
    (grid as (Composer, Int) -> Unit)(composer, changed or 1)
}
