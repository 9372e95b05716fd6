/*
 * Preference edit that serializes a list of flow steps with TicketFlowConfig.toStorage and stores
 * it under a key built from the totem key.
 */
package com.jalnolia.totem.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.jalnolia.totem.util.FlowStep
import com.jalnolia.totem.util.TicketFlowConfig

internal class FlowOrderSave(
    private val totemKey: String,
    private val sanitized: List<FlowStep>
) : suspend (MutablePreferences) -> Unit {
    /**
     * The list is written exactly as given, so ordering and sanitizing must already be done; any
     * earlier value under the same key is replaced.
     */
    override suspend fun invoke(preferences: MutablePreferences): Unit {
        // The flow order is stored separately for each totem
        preferences.set(
            LayoutConfigDataStorePrefsMappers.flowOrderKey(totemKey),
            TicketFlowConfig.toStorage(sanitized)
        )
    }
}
