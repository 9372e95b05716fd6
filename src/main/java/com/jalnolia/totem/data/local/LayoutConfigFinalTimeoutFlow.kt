/*
 * Flow of the final-screen timeout; each collection runs the Preferences source through
 * LayoutConfigFinalTimeoutCollector, so every snapshot yields one coerced Int.
 */
package com.jalnolia.totem.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LayoutConfigFinalTimeoutFlow(
    private val source: Flow<Preferences>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) =
        source.collect(LayoutConfigFinalTimeoutCollector(collector))
}
