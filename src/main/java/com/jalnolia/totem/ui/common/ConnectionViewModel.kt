package com.jalnolia.totem.ui.common

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnolia.totem.data.remote.NetworkMonitor
import com.jalnolia.totem.data.remote.NetworkState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Vigila el estado de la red informado por [NetworkMonitor] y refleja si el
 * totem puede operar.
 */
@HiltViewModel
class ConnectionViewModel @Inject constructor(
    private val networkMonitor: NetworkMonitor
) : ViewModel() {

    data class UiState(
        // Arranca en CONECTADO; el estado real llega con las emisiones de
        // NetworkMonitor.states.
        val network: NetworkState = NetworkState.CONECTADO,
        /** True mientras se reintenta la conexion a mano. */
        val checking: Boolean = false,
        /** True durante unos segundos tras recuperar la conexion. */
        val justRestored: Boolean = false
    )

    var uiState by mutableStateOf(UiState())
        private set

    private var restoredJob: Job? = null

    init {
        viewModelScope.launch {
            networkMonitor.states.collectLatest { state ->
                val isDown = state != NetworkState.CONECTADO
                // La transicion conectado->sin-internet se retrasa
                // OFFLINE_GRACE_MS: si llega una nueva emision durante la
                // espera, collectLatest cancela este bloque y la caida nunca
                // se marca.
                if (isDown && uiState.network == NetworkState.CONECTADO) {
                    // For example, a drop at 0 s followed by a reconnect at 1.5 s cancels this
                    // wait, and the UI never leaves CONECTADO. A drop seen while already down
                    // skips the wait.
                    delay(OFFLINE_GRACE_MS)
                }
                // Compare against the network state held before the copy below; moving this after
                // the copy would make it always false. A drop cancelled during the grace wait
                // leaves network CONECTADO, so no banner shows.
                val justRestored = !isDown && uiState.network != NetworkState.CONECTADO
                uiState = uiState.copy(
                    network = state,
                    // Una reconexion cierra cualquier reintento manual en curso.
                    checking = if (isDown) uiState.checking else false
                )
                if (justRestored) showRestored()
            }
        }
    }

    /**
     * Reintento manual: arma la marca de 'comprobando' y pide al monitor un
     * recheck ([NetworkMonitor.recheck]); al terminar guarda el estado obtenido
     * y apaga la marca.
     *
     * Si ya se esta comprobando, el toque se ignora.
     */
    fun retry() {
        // Only one recheck runs at a time; repeated taps do not launch parallel calls.
        if (uiState.checking) return
        uiState = uiState.copy(checking = true)
        viewModelScope.launch {
            val recheckedState = networkMonitor.recheck()
            // A connection found back here shows the restored banner, as the monitor's would.
            val restored = recheckedState == NetworkState.CONECTADO && uiState.network != NetworkState.CONECTADO
            uiState = uiState.copy(network = recheckedState, checking = false)
            if (restored) showRestored()
        }
    }

    /** Enciende justRestored y lo apaga tras RESTORED_BANNER_MS. */
    private fun showRestored() {
        // Cancel the previous banner job so its pending reset cannot clear a newer banner early.
        restoredJob?.cancel()
        restoredJob = viewModelScope.launch {
            uiState = uiState.copy(justRestored = true)
            delay(RESTORED_BANNER_MS)
            uiState = uiState.copy(justRestored = false)
        }
    }

    private companion object {
        /** Espera antes de marcar como caida una desconexion vista estando conectado. */
        const val OFFLINE_GRACE_MS = 2_000L

        /** Cuanto dura la marca justRestored tras recuperar la red. */
        const val RESTORED_BANNER_MS = 4_000L
    }
}
