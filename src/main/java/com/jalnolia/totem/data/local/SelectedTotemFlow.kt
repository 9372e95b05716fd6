/*
 * Cold Flow of the selected Totem built on a Preferences flow; each collect attaches a new
 * SelectedTotemCollector, which does the decoding.
 */
package com.jalnolia.totem.data.local

import androidx.datastore.preferences.core.Preferences
import com.jalnolia.totem.domain.model.Totem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns each preferences snapshot into a Totem or null, decoding with the store's own Json on
 * every emission.
 */
class SelectedTotemFlow(
    private val flow: Flow<Preferences>,
    private val store: SelectedTotemDataStore,
) : Flow<Totem?> {
    override suspend fun collect(collector: FlowCollector<Totem?>) {
        // Collection lasts as long as the preferences flow does, and that flow's errors reach the
        // caller.
        return flow.collect(
            SelectedTotemCollector(
                collector = collector,
                store = store,
            )
        )
    }
}
