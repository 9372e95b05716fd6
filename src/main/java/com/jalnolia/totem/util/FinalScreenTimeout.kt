package com.jalnolia.totem.util

/**
 * With the 60 s default, the warning is min(15, 20) = 15 s and idle is 45 s. At the 5 s minimum,
 * the warning is 1 s and idle is 4 s.
 */
object FinalScreenTimeout {
    const val DEFAULT_SECONDS = 60
    const val MIN_SECONDS = 5
    const val MAX_SECONDS = 300

    /** Opções de tempo total, do mais curto ao mais longo. */
    val OPTIONS_SECONDS = listOf(5, 10, 15, 20, 30, 45, 60, 90)

    /** Mantém o tempo total dentro da faixa permitida. */
    fun coerce(seconds: Int): Int = seconds.coerceIn(MIN_SECONDS, MAX_SECONDS)

    /** Duração da contagem final: um terço do total, no máximo 15s. */
    fun warningSeconds(totalSeconds: Int): Int =
        minOf(15, coerce(totalSeconds) / 3)

    /** Tempo exibido em tela parada antes do início do aviso final. */
    fun idleSeconds(totalSeconds: Int): Int =
        coerce(totalSeconds) - warningSeconds(totalSeconds)
}
