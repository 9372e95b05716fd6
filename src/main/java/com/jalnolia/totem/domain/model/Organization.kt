/*
 * Serializable organization record; a null default makes the logo optional when decoding.
 */
package com.jalnolia.totem.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class Organization(
    val key: String,
    val name: String,
    val profileType: String,
    val logo: String? = null
)
