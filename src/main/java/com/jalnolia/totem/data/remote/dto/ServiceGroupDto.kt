/*
 * Decodes one node of a service tree, where groups nest recursively.
 */
package com.jalnolia.totem.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The three renamed names are required, while a missing icon, subgroups or services key falls back
 * to null or empty.
 */
@Serializable
data class ServiceGroupDto(
    @SerialName("group_name")
    val groupName: String,
    @SerialName("group_key")
    val groupKey: String,
    @SerialName("type_group")
    val typeGroup: String,
    val icon: String? = null,
    val subgroups: List<ServiceGroupDto> = emptyList(),
    val services: List<ServiceItemDto> = emptyList()
)
