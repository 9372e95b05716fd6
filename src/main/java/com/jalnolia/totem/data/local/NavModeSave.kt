/*
 * Preference edit storing the navigation mode by enum name, the form NavModeMapCollector later
 * reads back through PageNavMode.fromStorage.
 */
package com.jalnolia.totem.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.jalnolia.totem.util.PageNavMode

internal class NavModeSave(
    private val mode: PageNavMode
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences): Unit {
        preferences.set(LayoutConfigDataStore.KEY_PAGE_NAV_MODE, mode.name)
    }
}
