/*
 * Gives the grid span of the item at each index, computed in the caller's span scope.
 */
package com.jalnolia.totem.ui.common.cards

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private class ResponsiveCardGridItemSpan(
    private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val items: List<Any?>,
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int,
    ): GridItemSpan {
        // An index outside items makes the lookup throw.
        return span(scope, items[index])
    }
}
