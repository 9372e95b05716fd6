/*
 * Flow of the TextScale setting: collecting it wraps the collector in
 * LayoutConfigTextScaleCollector and collects the Preferences source, one scale per snapshot.
 */
package com.jalnolia.totem.data.local

import androidx.datastore.preferences.core.Preferences
import com.jalnolia.totem.ui.theme.TextScale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LayoutConfigTextScaleFlow(
    private val source: Flow<Preferences>
) : Flow<TextScale> {
    override suspend fun collect(collector: FlowCollector<TextScale>) =
        source.collect(LayoutConfigTextScaleCollector(collector))
}
