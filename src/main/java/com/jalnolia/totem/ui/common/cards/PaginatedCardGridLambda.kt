package com.jalnolia.totem.ui.common.cards

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.jalnolia.totem.util.PageNavMode
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function5

/**
 * Holds the grid arguments so the call can be passed as a (Composer, Int) -> Unit.
 */
class PaginatedCardGridLambda (
    val items: List<*>,
    val page: Int,
    val id: Long,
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
        paginatedCardGridLambda(items, page, id, onPageChange, modifier, pageNavMode, content, columns, rows, composer, changed)
    }
}
