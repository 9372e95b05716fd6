/*
 * Client record where only key and name are required; other fields default to null.
 */
package com.jalnolia.totem.domain.model

data class Client(
    val key: String,
    val name: String,
    val email: String? = null,
    val phone: String? = null,
    val cpf: String? = null,
    val profession: String? = null,
    val birthday: String? = null,
)
