/*
 * Maps flow-order entries in a Preferences store to and from per-totem keys, storing each totem
 * under the shared prefix followed by its key.
 */
package com.jalnolia.totem.data.local

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.jalnolia.totem.util.FlowStep
import com.jalnolia.totem.util.TicketFlowConfig

/** Flow orders are stored per totem under "@flow_order:<totemKey>". */
internal object LayoutConfigDataStorePrefsMappers {
    private const val FLOW_ORDER_PREFIX = "@flow_order:"

    fun readFlowOrders(prefs: Preferences): Map<String, List<FlowStep>> = prefs.asMap()
        .filterKeys { it.name.startsWith(FLOW_ORDER_PREFIX) }
        .entries.associate { (key, value) ->
            key.name.removePrefix(FLOW_ORDER_PREFIX) to TicketFlowConfig.fromStorage(value as? String)
        }

    fun flowOrderKey(totemKey: String): Preferences.Key<String> =
        stringPreferencesKey(FLOW_ORDER_PREFIX + totemKey)
}
