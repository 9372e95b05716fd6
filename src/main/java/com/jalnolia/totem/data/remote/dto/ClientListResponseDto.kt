/*
 * Deserialized client list and its count; absent JSON fields default to zero and an empty list.
 */
package com.jalnolia.totem.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ClientListResponseDto(
    val count: Int = 0,
    val results: List<ClientDto> = emptyList()
)
