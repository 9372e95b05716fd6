package com.jalnolia.totem.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ServicesPerPageMapCollector<T>(
    private val collector: FlowCollector<Int>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Defaults to 4 services per page, clamped to 1..9
        val n = value[LayoutConfigDataStore.KEY_SERVICES_PER_PAGE] ?: 4
        // For example, a stored 12 emits 9 and a stored 0 emits 1.
        collector.emit(n.coerceIn(1, 9))
    }
}
