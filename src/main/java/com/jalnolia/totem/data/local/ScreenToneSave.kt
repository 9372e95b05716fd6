/*
 * Preference edit storing a surface tone's enum name under the screen tone key; PanelToneSave
 * writes the same enum type to another key.
 */
package com.jalnolia.totem.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.jalnolia.totem.ui.theme.SurfaceTone

internal class ScreenToneSave(
    private val tone: SurfaceTone
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences): Unit {
        preferences.set(LayoutConfigDataStore.KEY_SCREEN_TONE, tone.name)
    }
}
