/*
 * Turns a failure to create a ticket into text for the error screen. ticketFailureMessage first
 * checks for an HTTP 429, whose wait rateLimitWaitSeconds reads from the Retry-After header and
 * the error body. It then checks whether any cause is an IOException. For connection failures
 * only, it chooses the text from the NetworkState and the specific cause. hasCause walks the cause
 * chain for all of these checks, bounded by MAX_CAUSE_HOPS.
 */
package com.jalnolia.totem.data.remote

import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

/**
 * Profundidade máxima percorrida na cadeia de causas ao classificar uma falha.
 * Trava contra cadeias cíclicas e limita o custo da travessia.
 */
private const val MAX_CAUSE_HOPS = 8

/**
 * Mensagem amigável para a tela de erro de "gerar senha", sem detalhes técnicos.
 * Em 429 informa a espera indicada pelo servidor; em falha de conexão usa o estado
 * da rede [network] e a causa para escolher o texto; nos demais casos, uma mensagem genérica.
 */
fun ticketFailureMessage(e: Throwable, network: NetworkState): String {
    // Checked before the connection test because HttpException is not an IOException and would
    // otherwise get the generic text.
    if (e is HttpException && e.code() == HTTP_TOO_MANY_REQUESTS) {
        // OkHttp looks headers up without regard to case; a missing response or header gives null.
        val retryAfter = e.response()?.headers()?.get("Retry-After")
        // Reading errorBody consumes it; a read failure becomes null, leaving only Retry-After.
        val body = runCatching { e.response()?.errorBody()?.string() }.getOrNull()
        val waitSeconds = rateLimitWaitSeconds(retryAfter, body)
        // A wait of 30 gives "Tente novamente em 30 segundos."; a null wait gives the text without
        // a number.
        return if (waitSeconds != null) {
            "O sistema atingiu o limite de senhas por agora.\nTente novamente em $waitSeconds segundos."
        } else {
            "O sistema atingiu o limite de senhas por agora.\nAguarde um instante e tente novamente."
        }
    }
    // HTTP errors other than 429 and any non-IO failure all get this one generic message.
    if (!isConnectionFailure(e)) {
        return "Não foi possível gerar a senha. Por favor, tente novamente."
    }
    // The network state only picks the text for connection failures.
    return when (network) {
        NetworkState.SEM_REDE ->
            "O totem está sem conexão com a internet.\nVerifique se o Wi-Fi está ligado e tente novamente."
        NetworkState.SEM_INTERNET ->
            "O totem está conectado ao Wi-Fi, mas sem acesso à internet.\nA rede pode estar fora do ar. Avise um atendente."
        NetworkState.CONECTADO -> when {
            // When a chain holds both, a timeout wins over an unknown host.
            hasCause<SocketTimeoutException>(e) ->
                "O servidor demorou demais para responder.\nTente novamente em instantes."
            hasCause<UnknownHostException>(e) ->
                "Não foi possível falar com o servidor.\nVerifique a conexão com a internet."
            else ->
                "A conexão com o servidor foi perdida.\nVerifique a rede e tente novamente."
        }
    }
}

/**
 * `true` quando qualquer causa da cadeia é uma falha de conexão (`IOException` — inclui
 * `SocketTimeoutException` e `UnknownHostException`; `HttpException` ≠ `IOException`).
 */
fun isConnectionFailure(e: Throwable): Boolean =
    hasCause<IOException>(e)

/** Procura a classe [T] (mesmo por subclasse) em qualquer causa, limitado a [MAX_CAUSE_HOPS]. */
private inline fun <reified T : Throwable> hasCause(e: Throwable?): Boolean {
    // A null e returns false on the first pass.
    var current: Throwable? = e
    // At most 8 throwables are examined: the given one and up to seven causes.
    repeat(MAX_CAUSE_HOPS) {
        if (current == null) return false
        // The is check matches subclasses, so a RuntimeException caused by an UnknownHostException
        // matches IOException on the second pass.
        if (current is T) return true
        // Stops when a throwable is its own cause; longer cycles end at the hop limit.
        current = current?.cause?.takeIf { it !== current }
    }
    // Reached once the eighth throwable fails to match, even if deeper causes exist.
    return false
}
