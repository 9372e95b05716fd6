package com.jalnolia.totem.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized as:
 *   { services: [...], priority_name?, client_key? }
 */
@Serializable
data class CreateTicketRequestDto(
    val services: List<ServiceRefDto>,
    @SerialName("priority_name") val priorityName: String? = null,
    @SerialName("client_key")    val clientKey: String? = null
)
