/*
 * Preference edit, usable where a suspend MutablePreferences block is expected, that stores the
 * card text tone by its enum name.
 */
package com.jalnolia.totem.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.jalnolia.totem.ui.theme.CardTextTone

internal class CardTextToneSave(
    private val tone: CardTextTone
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences): Unit {
        preferences.set(LayoutConfigDataStore.KEY_CARD_TEXT_TONE, tone.name)
    }
}
