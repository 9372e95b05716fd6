package com.jalnolia.totem.util

// Serialização e utilidades da ordem configurável do fluxo. Persistida como uma
// string separada por vírgulas (ex.: "SERVICO,CADASTRO,PRIORIDADE").
object TicketFlowConfig {
    private const val SEPARATOR = ","

    val DEFAULT_ORDER: List<FlowStep> = listOf(FlowStep.SERVICO, FlowStep.CADASTRO, FlowStep.PRIORIDADE)

    fun toStorage(order: List<FlowStep>): String = sanitize(order).joinToString(SEPARATOR) { it.name }

    /** Lê a ordem do storage; nomes inválidos são ignorados e etapas ausentes completadas. */
    fun fromStorage(raw: String?): List<FlowStep> {
        // A null or blank stored value yields the default order.
        if (raw.isNullOrBlank()) return DEFAULT_ORDER
        // Tokens are trimmed and must match enum names exactly, case included. "servico,
        // PRIORIDADE" parses to [PRIORIDADE], and sanitize then appends SERVICO and CADASTRO.
        val parsed = raw.split(SEPARATOR).mapNotNull { token ->
            FlowStep.entries.firstOrNull { it.name == token.trim() }
        }
        return sanitize(parsed)
    }

    /** Garante todas as etapas exatamente uma vez, preservando a ordem informada primeiro. */
    fun sanitize(order: List<FlowStep>): List<FlowStep> {
        // Each duplicate keeps its first position: [CADASTRO, CADASTRO] becomes [CADASTRO,
        // SERVICO, PRIORIDADE].
        val base = order.distinct()
        val missing = DEFAULT_ORDER.filter { it !in base }
        return base + missing
    }

    /** Move a etapa [index] em [delta] posições, devolvendo a nova ordem saneada. */
    fun move(order: List<FlowStep>, index: Int, delta: Int): List<FlowStep> {
        val target = index + delta
        val mutable = sanitize(order).toMutableList()
        // Both indices are checked against the sanitized list. An out-of-range move returns that
        // list unchanged.
        if (index !in mutable.indices || target !in mutable.indices) return mutable
        val item = mutable.removeAt(index)
        mutable.add(target, item)
        return mutable
    }

    fun label(order: List<FlowStep>): String =
        sanitize(order).joinToString(" → ") { it.label }
}
