package com.jalnolia.totem.data.repository

import com.jalnolia.totem.domain.model.AuthSession
import kotlinx.coroutines.flow.StateFlow

/**
 * Session and token are observable flows, while isLoggedIn gives a synchronous answer.
 */
interface AuthRepository {
    /** Latest persisted session, or null if not logged in. */
    val session: StateFlow<AuthSession?>

    /**
     * Hot StateFlow that always holds the current access token (or null).
     */
    val accessToken: StateFlow<String?>

    fun isLoggedIn(): Boolean

    suspend fun login(email: String, password: String): AuthSession

    fun logout()
}
