@file:JvmName("RateLimitRetryInterceptorKt")

package com.jalnolia.totem.data.remote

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
