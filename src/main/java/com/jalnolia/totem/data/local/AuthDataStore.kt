/*
 * Keeps the login session as JSON in a preferences DataStore and mirrors it in a StateFlow, so
 * token getters are plain memory reads. Each write sets the flow first, then blocks the calling
 * thread until the session is encoded and stored or removed. The flow is seeded once, blockingly,
 * when the singleton is built.
 */
package com.jalnolia.totem.data.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.jalnolia.totem.data.remote.TokenStore
import com.jalnolia.totem.domain.model.AuthSession
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json

@Singleton
class AuthDataStore @Inject constructor(
    @AuthPreferences private val store: DataStore<Preferences>,
    private val json: Json,
) : TokenStore {

    /**
     * Construction blocks until the stored session is read; missing or undecodable data starts the
     * flow at null.
     */
    private val _session = MutableStateFlow<AuthSession?>(runBlocking { read() })
    override val session: StateFlow<AuthSession?> = _session.asStateFlow()

    override fun getAccessToken(): String? = _session.value?.accessToken
    override fun getRefreshToken(): String? = _session.value?.refreshToken

    override fun save(session: AuthSession) {
        _session.value = session
        runBlocking {
            store.edit { it[KEY_AUTH_DATA] = json.encodeToString(AuthSession.serializer(), session) }
        }
    }

    override fun updateAccessToken(access: String) {
        // With no current session there is nothing to patch, so the new token is dropped rather
        // than forming a partial session.
        val current = _session.value ?: return
        val updated = current.copy(accessToken = access)
        _session.value = updated
        runBlocking {
            store.edit { it[KEY_AUTH_DATA] = json.encodeToString(AuthSession.serializer(), updated) }
        }
    }

    override fun clear() {
        _session.value = null
        runBlocking {
            store.edit { it.remove(KEY_AUTH_DATA) }
        }
    }

    /**
     * Takes only the first emission, a snapshot of the store at call time.
     */
    private suspend fun read(): AuthSession? {
        return store.data.first()[KEY_AUTH_DATA]
            ?.let { runCatching { json.decodeFromString(AuthSession.serializer(), it) }.getOrNull() }
    }

    private companion object {
        val KEY_AUTH_DATA = stringPreferencesKey("@auth_data")
    }
}
