/*
 * Holds one service with its priorities and form fields as a value that kotlinx.serialization can
 * encode and decode.
 */
package com.jalnolia.totem.domain.model

import kotlinx.serialization.Serializable

/**
 * When decoding, fields with defaults may be absent from input, and the defaults shown are then
 * used.
 */
@Serializable
data class ServiceItem(
    val key: String,
    val order: Int? = null,
    val name: String,
    val code: String,
    val icon: String? = null,
    val color: String? = null,
    val priority: List<Priority> = emptyList(),
    val searchField: String? = null,
    val formFields: List<FormField> = emptyList(),
)
