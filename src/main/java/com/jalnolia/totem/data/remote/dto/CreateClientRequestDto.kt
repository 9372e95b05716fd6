package com.jalnolia.totem.data.remote.dto

import kotlinx.serialization.Serializable

/** All fields are optional except name. */
@Serializable
data class CreateClientRequestDto(
    val name: String,
    val email: String? = null,
    val phone: String? = null,
    val cpf: String? = null,
    val profession: String? = null,
    val birthday: String? = null
)
