package com.jalnolia.totem.data.remote

import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Retry ÚNICO em 429.
 *
 * O tempo de espera vem do header `Retry-After` ou, na falta dele, do corpo da resposta
 * (lido por peek limitado). Com espera curta ([MAX_WAIT_SECONDS]) o interceptor dorme a
 * janela na própria thread do OkHttp e tenta a chamada UMA vez. Espera longa ou sem
 * indicação devolve o 429 ao chamador.
 */
@Singleton
class RateLimitRetryInterceptor @Inject constructor() : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        if (response.code != HTTP_TOO_MANY_REQUESTS) return response

        // peekBody leaves the body unread, so a 429 passed back to the caller still has its full
        // body.
        val waitSeconds = rateLimitWaitSeconds(
            retryAfter = response.header("Retry-After"),
            body = runCatching { response.peekBody(PEEK_BYTES).string() }.getOrNull(),
        )
        // Zero, negative, unknown or above 20 seconds returns the 429 unchanged without retrying.
        if (waitSeconds == null || waitSeconds !in 1..MAX_WAIT_SECONDS) return response

        // Releases the first response before the same request is sent again.
        response.close()
        // Example: a 3-second wait sleeps 3,500 ms.
        Thread.sleep(waitSeconds * 1_000L + GRACE_MS)
        // The second response is returned whatever its code; there is no further retry.
        return chain.proceed(request)
    }

    private companion object {
        /** Até quanto esperamos em silêncio pelo retry; espera maior volta ao chamador. */
        const val MAX_WAIT_SECONDS = 20
        /** Folga somada à janela anunciada. */
        const val GRACE_MS = 500L
        /** Limite do peek no corpo do 429. */
        const val PEEK_BYTES = 2_048L
    }
}

/** Status HTTP de rate limit. */
const val HTTP_TOO_MANY_REQUESTS = 429

/**
 * Segundos escritos no corpo do 429 no formato `30s` ou `30 s`. Fallback quando o
 * header `Retry-After` não traz um número.
 */
private val SECONDS_IN_MESSAGE = Regex("""(\d+)\s*s\b""")

/**
 * Segundos indicados no 429. Prioridade:
 * `Retry-After` (em segundos) → segundos no body → null (sem espera conhecida).
 */
fun rateLimitWaitSeconds(retryAfter: String?, body: String?): Int? =
    retryAfter?.trim()?.toIntOrNull()
        ?: body?.let { SECONDS_IN_MESSAGE.find(it)?.groupValues?.get(1)?.toIntOrNull() }
