/*
 * Reads the panel tone key from each Preferences snapshot and emits SurfaceTone.fromStorage of it;
 * a missing key passes null into fromStorage.
 */
package com.jalnolia.totem.data.local

import androidx.datastore.preferences.core.Preferences
import com.jalnolia.totem.ui.theme.SurfaceTone
import kotlinx.coroutines.flow.FlowCollector

internal class LayoutConfigPanelToneCollector(
    private val downstream: FlowCollector<SurfaceTone>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) =
        downstream.emit(SurfaceTone.fromStorage(value[LayoutConfigDataStore.KEY_PANEL_TONE]))
}
