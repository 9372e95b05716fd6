package com.jalnolia.totem.navigation

import com.jalnolia.totem.domain.model.Client
import com.jalnolia.totem.domain.model.ClientSearchField
import com.jalnolia.totem.domain.model.ServiceItem
import com.jalnolia.totem.util.FlowStep

/**
 * Dados necessários para montar o fluxo de retirada de senha.
 */
data class TicketFlowArgs(
    val order: List<FlowStep>,
    val stepIndex: Int,
    val services: List<ServiceItem>,
    val totemKey: String,
    val homeRoute: String,
    /** Rota da tela de descanso; por padrão, a própria [homeRoute]. */
    val restRoute: String = homeRoute,
    val isHome: Boolean,
    /** Quando não nulo, o serviço já foi escolhido. */
    val service: ServiceItem? = null,
    val priorityName: String? = null,
    val client: Client? = null,
    /** Campo/valor do cliente já conhecidos. */
    val prefillField: ClientSearchField? = null,
    val prefillValue: String? = null,
    /** Aviso e erro passados à próxima tela. */
    val note: String? = null,
    val error: String? = null,
)
