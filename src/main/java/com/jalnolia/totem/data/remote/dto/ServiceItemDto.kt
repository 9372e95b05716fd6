/*
 * Describes one service entry decoded from JSON by kotlinx.serialization, mapping snake_case keys
 * to properties.
 */
package com.jalnolia.totem.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only key, name and code are required; other missing fields take their defaults.
 */
@Serializable
data class ServiceItemDto(
    val key: String,
    val order: Int? = null,
    val name: String,
    val code: String,
    val icon: String? = null,
    val color: String? = null,
    val priority: List<PriorityDto> = emptyList(),
    @SerialName("search_field") val searchField: String? = null,
    @SerialName("form_fields") val formFields: List<FormFieldDto> = emptyList()
)
