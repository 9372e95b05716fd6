/*
 * Persists one selected Totem as a JSON string under a single key in the DataStore qualified by
 * TotemPreferences. selectedTotem maps every emission of that store to the decoded Totem, while
 * save and clear change the key through edit, so collectors see each change.
 */
package com.jalnolia.totem.data.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.jalnolia.totem.domain.model.Totem
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Singleton
class SelectedTotemDataStore @Inject constructor(
    @TotemPreferences private val store: DataStore<Preferences>,
    internal val json: Json,
) {
    companion object {
        /**
         * Holds the whole Totem encoded as JSON.
         */
        val KEY_SELECTED_TOTEM = stringPreferencesKey("@totem:selected")
    }

    // A stored value that cannot be decoded is reported as no selection.
    val selectedTotem: Flow<Totem?> = store.data
        .map { preferences ->
            preferences[KEY_SELECTED_TOTEM]?.let { jsonString ->
                runCatching { json.decodeFromString<Totem>(jsonString) }.getOrNull()
            }
        }

    /**
     * Takes only the current snapshot and returns null when nothing is saved.
     */
    suspend fun read(): Totem? = selectedTotem.first()

    suspend fun save(totem: Totem) {
        store.edit { data ->
            data[KEY_SELECTED_TOTEM] = json.encodeToString(totem)
        }
    }

    /**
     * Removing the key makes selectedTotem emit null.
     */
    suspend fun clear() {
        store.edit { data ->
            data.remove(KEY_SELECTED_TOTEM)
        }
    }
}
