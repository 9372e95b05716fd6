package com.jalnolia.totem.ui.common.cards

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

// Renders the grid's empty-state slot as a single grid item.
private class ResponsiveCardGridEmptyItem(
    private val empty: (Composer, Int) -> Unit,
) : Function3<LazyGridItemScope, Composer, Int, Unit> {
    override operator fun invoke(
        itemScope: LazyGridItemScope,
        // Not `$composer`: the Compose compiler would take it for its own and reassign it.
        composer: Composer,
        `$changed`: Int,
    ) {
        // When the bits under 0x11 read exactly 0x10 the parameter is unchanged; if the composer
        // can also skip, the earlier output is kept and empty is not called.
        if (`$changed` and 0x11 == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(1715676229, `$changed`, -1, "com.jalnolia.totem.ui.common.cards.ResponsiveCardGrid.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ResponsiveCardGrid.kt:110)")
        }
        // A changed value of 0 gives no change hints, so empty works out for itself whether to
        // recompose.
        empty(composer, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
