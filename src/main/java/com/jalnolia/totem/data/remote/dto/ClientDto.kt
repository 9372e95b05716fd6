package com.jalnolia.totem.data.remote.dto

import kotlinx.serialization.Serializable

/** DTO JSON de um cliente. */
@Serializable
data class ClientDto(
    val key: String,
    val name: String,
    val email: String? = null,
    val phone: String? = null,
    val cpf: String? = null,
    val profession: String? = null,
    val birthday: String? = null,
)
