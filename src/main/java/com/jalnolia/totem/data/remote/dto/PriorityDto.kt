/*
 * Serializable priority record with a required name and an icon that decodes to null when the
 * field is absent.
 */
package com.jalnolia.totem.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class PriorityDto(
    val name: String,
    val icon: String? = null
)
