/*
 * Exposes card text tone as a Flow: collecting it collects the Preferences source through
 * LayoutConfigCardTextToneCollector, emitting one tone per snapshot.
 */
package com.jalnolia.totem.data.local

import androidx.datastore.preferences.core.Preferences
import com.jalnolia.totem.ui.theme.CardTextTone
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LayoutConfigCardTextToneFlow(
    private val source: Flow<Preferences>
) : Flow<CardTextTone> {
    override suspend fun collect(collector: FlowCollector<CardTextTone>) =
        source.collect(LayoutConfigCardTextToneCollector(collector))
}
