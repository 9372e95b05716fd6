/*
 * Relays install outcomes from the broadcast receiver to collectors through a hot SharedFlow with
 * no replay, so outcomes published while nobody is collecting are not delivered.
 */
package com.jalnolia.totem.data.update

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Ponte entre o [InstallResultReceiver] e quem espera o resultado da instalação.
 */
@Singleton
class InstallResultBus @Inject constructor() {

    // extraBufferCapacity deixa o tryEmit ter sucesso mesmo com um coletor lento.
    private val _outcomes = MutableSharedFlow<InstallOutcome>(extraBufferCapacity = 4)
    val outcomes: SharedFlow<InstallOutcome> = _outcomes.asSharedFlow()

    fun publish(outcome: InstallOutcome) {
        // tryEmit never suspends. Its Boolean result is ignored, so an outcome that cannot be
        // emitted is dropped silently.
        _outcomes.tryEmit(outcome)
    }
}
