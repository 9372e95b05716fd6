/*
 * Turns each Preferences snapshot into the final-screen seconds: the stored value, or
 * FinalScreenTimeout.DEFAULT_SECONDS when absent, always passed through FinalScreenTimeout.coerce
 * before emitting.
 */
package com.jalnolia.totem.data.local

import androidx.datastore.preferences.core.Preferences
import com.jalnolia.totem.util.FinalScreenTimeout
import kotlinx.coroutines.flow.FlowCollector

internal class LayoutConfigFinalTimeoutCollector(
    private val downstream: FlowCollector<Int>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) =
        downstream.emit(FinalScreenTimeout.coerce(value[LayoutConfigDataStore.KEY_FINAL_SCREEN_SECONDS] ?: FinalScreenTimeout.DEFAULT_SECONDS))
}
