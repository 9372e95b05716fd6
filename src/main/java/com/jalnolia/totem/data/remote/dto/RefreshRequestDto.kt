/*
 * Serializable body holding one required string, encoded under the key refresh.
 */
package com.jalnolia.totem.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class RefreshRequestDto(
    val refresh: String
)
