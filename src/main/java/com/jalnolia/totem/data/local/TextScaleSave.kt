/*
 * Preference edit storing the text scale by its enum name, so renaming an enum constant changes
 * the stored string.
 */
package com.jalnolia.totem.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.jalnolia.totem.ui.theme.TextScale

internal class TextScaleSave(
    private val scale: TextScale
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences): Unit {
        preferences.set(LayoutConfigDataStore.KEY_TEXT_SCALE, scale.name)
    }
}
