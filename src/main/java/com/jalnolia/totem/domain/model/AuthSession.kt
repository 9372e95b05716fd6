/*
 * Serializable login result with both tokens, the user, their organizations and the active one.
 */
package com.jalnolia.totem.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class AuthSession(
    val accessToken: String,
    val refreshToken: String,
    val user: User,
    val organizations: List<Organization>,
    val orgActive: Organization,
)
