/*
 * Flow of the panel SurfaceTone: collecting it wraps the collector in
 * LayoutConfigPanelToneCollector and collects the Preferences source, one tone per snapshot.
 */
package com.jalnolia.totem.data.local

import androidx.datastore.preferences.core.Preferences
import com.jalnolia.totem.ui.theme.SurfaceTone
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LayoutConfigPanelToneFlow(
    private val source: Flow<Preferences>
) : Flow<SurfaceTone> {
    override suspend fun collect(collector: FlowCollector<SurfaceTone>) =
        source.collect(LayoutConfigPanelToneCollector(collector))
}
