/*
 * Serializable pair naming a form field and whether it must be filled.
 */
package com.jalnolia.totem.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class FormField(
    val fieldName: String,
    val required: Boolean
)
