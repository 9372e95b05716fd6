/*
 * Preference edit writing the given Int as services per page unchanged;
 * ServicesPerPageMapCollector clamps it again whenever it is read.
 */
package com.jalnolia.totem.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal class ServicesPerPageSave(
    private val coerced: Int
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences): Unit {
        preferences.set(LayoutConfigDataStore.KEY_SERVICES_PER_PAGE, coerced)
    }
}
