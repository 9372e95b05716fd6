/*
 * Serializable reply holding one required string, decoded from the key access.
 */
package com.jalnolia.totem.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class RefreshResponseDto(
    val access: String
)
