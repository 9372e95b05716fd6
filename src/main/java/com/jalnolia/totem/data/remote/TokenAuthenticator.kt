package com.jalnolia.totem.data.remote

import com.jalnolia.totem.data.remote.dto.RefreshRequestDto
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * OkHttp [Authenticator] que renova o access token quando o servidor pede autenticação.
 *
 * Comportamento:
 *  - Se a resposta passou 3+ vezes por este authenticator → limpa sessão e desiste.
 *  - Se o token usado na requisição que falhou já foi trocado por outra thread → reenvia com o novo token.
 *  - Caso contrário → renova com o refresh token, atualiza o store e reenvia.
 *  - Se o refresh também falhar → limpa sessão e devolve null.
 */
@Singleton
class TokenAuthenticator @Inject constructor(
    private val authApi: Provider<AuthApi>,
    private val tokenStore: TokenStore,
) : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        // Proteção contra loop infinito de retentativas.
        if (response.responseCount() >= MAX_ATTEMPTS) {
            // Returning null makes OkHttp hand the last response to the caller.
            tokenStore.clear()
            return null
        }

        // Null when the request carried no header, so any stored token counts as newer.
        val failedToken = response.request.header("Authorization")
            ?.removePrefix("JWT ")
            ?.trim()

        return synchronized(this) {
            // Se outra thread já renovou enquanto esta esperava o lock, só reenvia com o token novo.
            val currentToken = tokenStore.getAccessToken()
            if (currentToken != null && currentToken != failedToken) {
                return@synchronized response.request.withAuthorization(currentToken)
            }

            val refresh = tokenStore.getRefreshToken() ?: run {
                tokenStore.clear()
                return@synchronized null
            }

            // Blocks the OkHttp thread while holding the lock; any thrown error ends the session.
            val newAccess = runCatching {
                runBlocking { authApi.get().refresh(RefreshRequestDto(refresh)) }.access
            }.getOrNull() ?: run {
                tokenStore.clear()
                return@synchronized null
            }

            // Stored before returning so threads waiting on the lock see it at the check above and
            // skip a second refresh.
            tokenStore.updateAccessToken(newAccess)
            response.request.withAuthorization(newAccess)
        }
    }

    private fun Request.withAuthorization(access: String): Request =
        newBuilder()
            .header("Authorization", "JWT $access")
            .build()

    /**
     * Counts this response plus its chain of earlier responses; for example, two prior challenged
     * responses give 3, which reaches MAX_ATTEMPTS.
     */
    private fun Response.responseCount(): Int {
        var count = 1
        var prior = priorResponse
        while (prior != null) {
            count++
            prior = prior.priorResponse
        }
        return count
    }

    private companion object {
        const val MAX_ATTEMPTS = 3
    }
}
