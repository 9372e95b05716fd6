package com.jalnolia.totem.ui.common

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implementa um gesto "segredo": tap N vezes
 * dentro de uma janela curta de tempo → ativa um estado de revelação
 * que volta sozinho após um timeout.
 */
class SecretTapState(private val scope: CoroutineScope) {

    private var count = 0
    private var windowJob: Job? = null
    private var revealJob: Job? = null

    var revealed: Boolean by mutableStateOf(false)
        private set

    fun tap() {
        // Each tap cancels the pending reset, so the 2 s window counts from the latest tap: five
        // taps under 2 s apart succeed.
        windowJob?.cancel()
        count += 1
        if (count >= required) {
            count = 0
            revealed = true
            // A repeated unlock restarts the full 10 s instead of hiding early.
            revealJob?.cancel()
            revealJob = scope.launch {
                delay(revealMillis)
                revealed = false
            }
        } else {
            windowJob = scope.launch {
                delay(windowMillis)
                count = 0
            }
        }
    }

    private companion object {
        const val required = 5
        const val windowMillis = 2_000L
        const val revealMillis = 10_000L
    }
}
