package com.jalnolia.totem.data.remote

import com.jalnolia.totem.domain.model.AuthSession
import kotlinx.coroutines.flow.StateFlow

/**
 * Armazenamento e estado da sessão autenticada (tokens JWT + usuário + orgs).
 */
interface TokenStore {
    /** Sessão atual ou null se não autenticado. */
    val session: StateFlow<AuthSession?>
    /** Leitura síncrona (não suspend). */
    fun getAccessToken(): String?
    fun getRefreshToken(): String?
    @Throws(InterruptedException::class)
    fun save(session: AuthSession)
    /**
     * Called after a refresh with only the new access token; no refresh token is passed.
     */
    fun updateAccessToken(access: String)
    fun clear()
}
