package com.jalnolia.totem.util

/**
 * The tap threshold and window work together: five taps within 2 s reveal the admin entry for 10
 * s.
 */
object SafetyConfig {
    /** Tempo máximo de inatividade (45s). */
    const val INACTIVITY_TIMEOUT_MS: Long = 45_000

    /** Toques consecutivos para revelar o acesso de admin oculto. */
    const val ADMIN_TAP_THRESHOLD: Int = 5
    /** Toques precisam ocorrer dentro desta janela. */
    const val ADMIN_TAP_WINDOW_MS: Long = 2_000
    /** Tempo em que o acesso de admin fica visível após revelado. */
    const val ADMIN_REVEAL_MS: Long = 10_000

    /** Contagem regressiva de segurança para cancelar emergência. */
    const val EMERGENCY_COUNTDOWN_SECONDS: Int = 15
}
