package com.jalnolia.totem.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * DTO de un campo de formulario.
 */
@Serializable
data class FormFieldDto(
    @SerialName("field_name") val fieldName: String,
    val required: Boolean = false
)
