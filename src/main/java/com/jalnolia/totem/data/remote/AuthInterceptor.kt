/*
 * OkHttp interceptor that attaches the stored access token to each outgoing request.
 */
package com.jalnolia.totem.data.remote

import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

/** Envia `Authorization: JWT <access>` quando há sessão; o mesmo prefixo que [TokenAuthenticator] usa. */
class AuthInterceptor @Inject constructor(
    private val tokenStore: TokenStore,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // Without a token the request goes out unchanged; header replaces any Authorization value
        // already set.
        val access = tokenStore.getAccessToken() ?: return chain.proceed(chain.request())
        return chain.proceed(chain.request().newBuilder().header("Authorization", "JWT $access").build())
    }
}
