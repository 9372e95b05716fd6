/*
 * Cold Flow of services-per-page counts that, on each collection, subscribes to the preferences
 * source and emits one clamped Int per snapshot.
 */
package com.jalnolia.totem.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ServicesPerPageFlow(
    private val source: Flow<Preferences>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(ServicesPerPageMapCollector(collector))
    }
}
