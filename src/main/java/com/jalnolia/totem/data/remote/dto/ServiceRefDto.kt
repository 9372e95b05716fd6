package com.jalnolia.totem.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A chave é serializada como `service_key` (e NÃO `key`).
 * `name` é opcional.
 */
@Serializable
data class ServiceRefDto(
    @SerialName("service_key") val serviceKey: String,
    val name: String? = null
)
