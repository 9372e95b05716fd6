/*
 * Reads KEY_TEXT_SCALE from each Preferences snapshot and emits the TextScale that fromStorage
 * builds from it, passing null when the key is absent.
 */
package com.jalnolia.totem.data.local

import androidx.datastore.preferences.core.Preferences
import com.jalnolia.totem.ui.theme.TextScale
import kotlinx.coroutines.flow.FlowCollector

internal class LayoutConfigTextScaleCollector(
    private val downstream: FlowCollector<TextScale>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) =
        downstream.emit(TextScale.fromStorage(value[LayoutConfigDataStore.KEY_TEXT_SCALE]))
}
