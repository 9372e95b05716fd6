package com.jalnolia.totem.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * DTO del request de login.
 */
@Serializable
data class LoginRequestDto(
    val email: String,
    val password: String
)
