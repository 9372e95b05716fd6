package com.jalnolia.totem.util

// Etapas do fluxo principal cuja sequência é configurável (ver TicketFlowConfig).
enum class FlowStep(val label: String, val description: String) {
    /**
     * TicketFlowConfig persists these entry names, so renaming one drops it from saved orders.
     */
    SERVICO("Serviço", "Escolha do serviço"),
    CADASTRO("Cadastro", "Identificação do cliente"),
    PRIORIDADE("Prioridade", "Tipo de atendimento")
}
