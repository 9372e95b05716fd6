/*
 * Logs in through the auth API, persists the resulting session in the token store and clears it on
 * logout. Both exposed flows come from the store's session flow: accessToken maps each session to
 * its token, is shared eagerly in the injected scope, and starts from the store's current token.
 */
package com.jalnolia.totem.data.repository

import com.jalnolia.totem.data.remote.AuthApi
import com.jalnolia.totem.data.remote.TokenStore
import com.jalnolia.totem.data.remote.dto.LoginRequestDto
import com.jalnolia.totem.data.remote.dto.toDomain
import com.jalnolia.totem.domain.model.AuthSession
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class AuthRepositoryImpl @Inject constructor(
    private val authApi: AuthApi,
    private val tokenStore: TokenStore,
    scope: CoroutineScope,
) : AuthRepository {

    // Hot flow of the persisted session.
    override val session: StateFlow<AuthSession?> = tokenStore.session

    // Access token derived from the session.
    // Eagerly shared so the value is always up-to-date.
    override val accessToken: StateFlow<String?> = tokenStore.session
        .map { it?.accessToken }
        .stateIn(scope, SharingStarted.Eagerly, tokenStore.getAccessToken())

    /**
     * Reads the store directly instead of the accessToken flow, so the answer does not wait on the
     * shared flow collecting an emission.
     */
    override fun isLoggedIn(): Boolean = tokenStore.getAccessToken() != null

    override suspend fun login(email: String, password: String): AuthSession {
        val dto = authApi.login(LoginRequestDto(email, password))
        val session = dto.toDomain()
        tokenStore.save(session)
        return session
    }

    override fun logout() {
        tokenStore.clear()
    }
}
