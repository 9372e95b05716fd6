/*
 * Collector adapter mapping each preferences snapshot to a services-per-page count.
 */
package com.jalnolia.totem.data.local

import androidx.datastore.preferences.core.Preferences
import com.jalnolia.totem.util.LayoutConfig
import kotlinx.coroutines.flow.FlowCollector

class ServicesPerPageMapCollector(
    private val collector: FlowCollector<Int>
) : FlowCollector<Preferences> {
    /**
     * A missing key falls back to the default before clamping, and a stored value above the
     * maximum is emitted as the maximum rather than passed through.
     */
    override suspend fun emit(value: Preferences) {
        // Defaults to 4 services per page, clamped to 1..9
        val n = value[LayoutConfigDataStore.KEY_SERVICES_PER_PAGE] ?: LayoutConfig.DEFAULT_SERVICES_PER_PAGE
        collector.emit(n.coerceIn(LayoutConfig.MIN_SERVICES_PER_PAGE, LayoutConfig.MAX_SERVICES_PER_PAGE))
    }
}
