/*
 * Composes one card per grid index by reading that item from items and passing it to card with the
 * fixed cardWidth. It first records in $changed whether itemScope and index changed, and skips the
 * body when both are unchanged and the composer allows skipping. Trace events bracket the work
 * only while tracing runs.
 */
package com.jalnolia.totem.ui.common.cards

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.unit.Dp

private class ResponsiveCardGridItemContent(
    private val items: List<Any?>,
    private val card: (Any?, Dp, Composer, Int) -> Unit,
    private val cardWidth: Dp,
) : Function4<LazyGridItemScope, Int, Composer, Int, Unit> {
    override operator fun invoke(
        itemScope: LazyGridItemScope,
        index: Int,
        // Not `$composer`: the Compose compiler would take it for its own and reassign it.
        composer: Composer,
        `$changed`: Int,
    ) {
        var `$changed` = `$changed`
        sourceInformation(composer, "C464@19670L22:LazyGridDsl.kt#7791vq")
        // Mark which parameters changed since the last composition
        if (`$changed` and 0x6 == 0) {
            // Bit 0x4 marks itemScope as changed, and 0x2 marks it as unchanged.
            `$changed` = `$changed` or if (composer.changed(itemScope)) 0x4 else 0x2
        }
        if (`$changed` and 0x30 == 0) {
            `$changed` = `$changed` or if (composer.changed(index)) 0x20 else 0x10
        }
        // If index changed, 0x20 is set instead of 0x10, so the masked value is not 0x92 and the
        // card is composed again.
        if (`$changed` and 0x93 == 0x92 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(699646206, `$changed`, -1, "androidx.compose.foundation.lazy.grid.items.<anonymous> (LazyGridDsl.kt:464)")
        }
        val item = items[index]
        // The card call runs inside its own replace group.
        composer.startReplaceGroup(-215917961)
        card(item, cardWidth, composer, 0)
        composer.endReplaceGroup()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
