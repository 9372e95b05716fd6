/*
 * Deserialized configuration whose snake_case JSON keys are mapped onto camelCase properties.
 */
package com.jalnolia.totem.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys fall back to false or null, so a partial or empty JSON object still decodes.
 */
@Serializable
data class ConfigDto(
    @SerialName("is_qr_enabled") val isQrEnabled: Boolean = false,
    @SerialName("print_ticket") val printTicket: Boolean = false,
    @SerialName("ticket_header") val ticketHeader: String? = null,
    @SerialName("ticket_footer") val ticketFooter: String? = null,
    val color: String? = null
)
