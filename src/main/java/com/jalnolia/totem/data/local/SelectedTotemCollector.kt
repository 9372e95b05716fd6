/*
 * Collector that decodes the selected Totem from each Preferences snapshot, using the key and Json
 * of SelectedTotemDataStore, and emits the result downstream.
 */
package com.jalnolia.totem.data.local

import androidx.datastore.preferences.core.Preferences
import com.jalnolia.totem.domain.model.Totem
import kotlinx.coroutines.flow.FlowCollector

class SelectedTotemCollector(
    private val collector: FlowCollector<Totem?>,
    private val store: SelectedTotemDataStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key and JSON that fails to decode both emit null instead of ending the flow
        // with an error.
        val output = value[SelectedTotemDataStore.KEY_SELECTED_TOTEM]?.let { jsonString ->
            runCatching { store.json.decodeFromString<Totem>(jsonString) }.getOrNull()
        }
        // Emits once per snapshot, even when consecutive results are equal.
        collector.emit(output)
    }
}
