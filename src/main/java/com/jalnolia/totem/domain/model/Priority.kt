package com.jalnolia.totem.domain.model

import kotlinx.serialization.Serializable

/**
 * Represents a priority level.
 */
@Serializable
data class Priority(
    val name: String,
    val icon: String? = null
)
