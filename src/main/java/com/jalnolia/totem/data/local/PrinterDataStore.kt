/*
 * Persists printer settings in a Preferences DataStore: the known printers and the selected
 * printer as JSON strings, and the upside-down flag as a boolean. Each flow is mapped from the
 * same store data, and each save method is one atomic edit, so any write is re-emitted by the
 * matching flow.
 */
package com.jalnolia.totem.data.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.jalnolia.totem.domain.model.PrinterDevice
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Singleton
class PrinterDataStore @Inject constructor(
    @PrinterPreferences private val store: DataStore<Preferences>,
    private val json: Json
) {
    // Stored JSON that can't be decoded is treated as absent.
    val printers: Flow<List<PrinterDevice>> = store.data.map {
        it[KEY_PRINTERS]
            ?.let { s -> runCatching { json.decodeFromString<List<PrinterDevice>>(s) }.getOrNull() }
            ?: emptyList()
    }

    val selected: Flow<PrinterDevice?> = store.data.map {
        // A missing or undecodable value yields null, which means no printer is selected.
        it[KEY_PRINTER]?.let { s -> runCatching { json.decodeFromString<PrinterDevice>(s) }.getOrNull() }
    }

    val upsideDown: Flow<Boolean> = store.data.map {
        // Reads as false until saveUpsideDown has written a value.
        it[KEY_UPSIDE_DOWN] ?: false
    }

    suspend fun saveUpsideDown(enabled: Boolean) {
        store.edit { it[KEY_UPSIDE_DOWN] = enabled }
    }

    /**
     * Takes a single snapshot, so an undecodable stored list reads as empty here too.
     */
    suspend fun readPrinters(): List<PrinterDevice> = printers.first()

    suspend fun savePrinters(printers: List<PrinterDevice>) {
        // Replaces the whole stored list, so callers must pass the full list.
        store.edit { it[KEY_PRINTERS] = json.encodeToString(printers) }
    }

    suspend fun saveSelected(printer: PrinterDevice) {
        store.edit { it[KEY_PRINTER] = json.encodeToString(printer) }
    }

    suspend fun clearSelected() {
        // Removing the key makes selected emit null.
        store.edit { it.remove(KEY_PRINTER) }
    }

    private companion object {
        val KEY_PRINTERS = stringPreferencesKey("@printers")
        val KEY_PRINTER = stringPreferencesKey("@printer")
        val KEY_UPSIDE_DOWN = booleanPreferencesKey("@printer_upside_down")
    }
}
