package com.jalnolia.totem.data.local

import androidx.datastore.preferences.core.Preferences
import com.jalnolia.totem.util.TicketFlowConfig
import kotlinx.coroutines.flow.FlowCollector

internal class LayoutConfigFlowOrderCollector(
    private val downstream: FlowCollector<Map<String, Any?>>
) : FlowCollector<Preferences> {
    /**
     * Rebuilds the whole map from every Preferences emission; a stored value that is not a String
     * reaches TicketFlowConfig.fromStorage as null.
     */
    override suspend fun emit(value: Preferences) {
        // Flow order entries are stored under "@flow_order:"-prefixed keys; the rest of the key names the flow.
        val flows = value.asMap()
            .entries
            .filter { it.key.name.startsWith("@flow_order:") }
            .associate { (key, pref) ->
                key.name.removePrefix("@flow_order:") to
                    TicketFlowConfig.fromStorage(pref as? String)
            }
        // Emitted even when no "@flow_order:" key exists, in which case the map is empty.
        downstream.emit(flows)
    }
}
