/*
 * Serializable user record holding an email address plus first and last names.
 */
package com.jalnolia.totem.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class User(
    val email: String,
    val firstName: String,
    val lastName: String,
)
