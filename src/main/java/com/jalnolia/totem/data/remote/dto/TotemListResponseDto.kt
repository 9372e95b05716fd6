/*
 * Holds a decoded list of totems, and a payload without a results key decodes to an empty list.
 */
package com.jalnolia.totem.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class TotemListResponseDto(
    val results: List<TotemDto> = emptyList()
)
