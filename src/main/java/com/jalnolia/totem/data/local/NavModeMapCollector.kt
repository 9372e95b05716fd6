/*
 * Collector adapter that turns each preferences snapshot into a PageNavMode by passing the stored
 * name, or null when the key is absent, to PageNavMode.fromStorage.
 */
package com.jalnolia.totem.data.local

import androidx.datastore.preferences.core.Preferences
import com.jalnolia.totem.util.PageNavMode
import kotlinx.coroutines.flow.FlowCollector

class NavModeMapCollector(
    private val collector: FlowCollector<PageNavMode>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(PageNavMode.fromStorage(value[LayoutConfigDataStore.KEY_PAGE_NAV_MODE]))
    }
}
