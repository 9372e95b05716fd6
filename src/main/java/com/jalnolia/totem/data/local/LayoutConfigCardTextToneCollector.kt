/*
 * Maps each Preferences snapshot to a CardTextTone by matching the stored text against entry
 * names, falling back to AUTOMATICO when the key is missing or unmatched.
 */
package com.jalnolia.totem.data.local

import androidx.datastore.preferences.core.Preferences
import com.jalnolia.totem.ui.theme.CardTextTone
import kotlinx.coroutines.flow.FlowCollector

internal class LayoutConfigCardTextToneCollector(
    private val downstream: FlowCollector<CardTextTone>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val stored = value[LayoutConfigDataStore.KEY_CARD_TEXT_TONE]
        downstream.emit(
            CardTextTone.entries.firstOrNull { it.name == stored } ?: CardTextTone.AUTOMATICO
        )
    }
}
