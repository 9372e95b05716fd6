package com.jalnolia.totem.data.remote

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn

/**
 * Observa a conectividade do totem (ConnectivityManager) e expõe um [StateFlow] do estado.
 *
 * [recheck] é a varredura barata no toque (sem ping): no máximo ~[RECHECK_TIMEOUT_MS]
 * se o NetworkCallback ainda não reportou.
 *
 * [scope] é o [CoroutineScope] injetado onde o [states] é compartilhado.
 * [states] é compartilhado com inscrição preguiçosa: o `callbackFlow` sobe quando alguém
 * observa e cai após [SUBSCRIPTION_GRACE_MS] sem observadores.
 */
@Singleton
class NetworkMonitor @Inject constructor(
    @ApplicationContext private val context: Context,
    scope: CoroutineScope,
) {
    /**
     * Before the first emission, and while nothing has been sent, readers see the initial
     * CONECTADO rather than an offline state.
     */
    val states: StateFlow<NetworkState> = callbackFlow {
        val cm = context.getSystemService(ConnectivityManager::class.java)
            ?: run {
                // Sem serviço = não temos como medir; assume ok (não trava o fluxo).
                send(NetworkState.CONECTADO)
                // Keeps the flow open so the single CONECTADO stays current; callbackFlow fails if
                // its block ends without awaitClose.
                awaitClose { }
                return@callbackFlow
            }
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = emitState()
            override fun onLost(network: Network) = emitState()
            override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) = emitState()
            // Ignores the callback's network and re-reads the active one, so every event yields a
            // full recomputed state.
            private fun emitState() {
                // Non-suspending send from the ConnectivityManager thread; a failed send after
                // close is dropped.
                trySend(state())
            }
        }
        // Sent before registering because no callback fires when there is no network at all, so
        // SEM_REDE would otherwise never arrive.
        trySend(state())
        cm.registerDefaultNetworkCallback(callback)
        // Any exception from unregistering is swallowed so closing the flow never throws.
        awaitClose { runCatching { cm.unregisterNetworkCallback(callback) } }
    }.distinctUntilChanged().stateIn(
        // só roda enquanto há um observador; a queda com atraso evita religar o
        // callback quando os observadores se alternam rapidamente.
        scope = scope,
        started = SharingStarted.WhileSubscribed(SUBSCRIPTION_GRACE_MS),
        initialValue = NetworkState.CONECTADO,
    )

    /** Estado atual (síncrono): sem rede, rede sem internet, ou ok. */
    fun state(): NetworkState {
        val cm = context.getSystemService(ConnectivityManager::class.java)
            ?: return NetworkState.CONECTADO
        // No active network or no capabilities both count as no network, not as no internet.
        val net = cm.activeNetwork ?: return NetworkState.SEM_REDE
        val caps = cm.getNetworkCapabilities(net) ?: return NetworkState.SEM_REDE
        if (!caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) return NetworkState.SEM_REDE
        // Rede ligada, mas sem acesso validado (captive portal/roteador sem saída) —
        // distingue "Wi-Fi caiu" de "internet caiu".
        if (!caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) return NetworkState.SEM_INTERNET
        return NetworkState.CONECTADO
    }

    /**
     * Recheck barato no toque — zero ping. Se já conectado, devolve na hora; senão
     * aguarda o [states] até [timeoutMs]; se ainda offline no prazo, devolve o estado atual
     * ([NetworkState.SEM_REDE] ou [NetworkState.SEM_INTERNET]).
     */
    suspend fun recheck(timeoutMs: Long = RECHECK_TIMEOUT_MS): NetworkState {
        // fast path no toque: só consulta o ConnectivityManager (síncrono, zero
        // ping) — se já está conectado não abre a inscrição do flow à toa.
        if (state() == NetworkState.CONECTADO) return NetworkState.CONECTADO
        // A null result on timeout falls back to a fresh synchronous read, so the caller gets
        // SEM_REDE or SEM_INTERNET.
        return withTimeoutOrNull(timeoutMs) {
            // aguarda o callback do flow reportar a volta da conexão; o valor inicial ou antigo
            // do flow (CONECTADO) só vale se a leitura síncrona também o confirmar.
            states.first { it == NetworkState.CONECTADO && state() == NetworkState.CONECTADO }
        } ?: state()
    }

    private companion object {
        const val RECHECK_TIMEOUT_MS = 8_000L
        /** Grace após o último observador sair antes de desligar o callback. */
        const val SUBSCRIPTION_GRACE_MS = 5_000L
    }
}
