/*
 * Preference edit that stores the given Int under the final-screen-seconds key unchanged, so any
 * bounds must be applied before construction.
 */
package com.jalnolia.totem.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal class FinalScreenSecondsSave(
    private val coerced: Int
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences): Unit {
        preferences.set(LayoutConfigDataStore.KEY_FINAL_SCREEN_SECONDS, coerced)
    }
}
