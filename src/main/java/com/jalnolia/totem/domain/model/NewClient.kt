/*
 * Holds data for a client to create; only name is mandatory, all other fields default to null.
 */
package com.jalnolia.totem.domain.model

data class NewClient(
    val name: String,
    val email: String? = null,
    val phone: String? = null,
    val cpf: String? = null,
    val profession: String? = null,
    val birthday: String? = null
)
