/*
 * Holds a decoded user's email and names, read from the first_name and last_name keys; each field
 * is required, so decoding fails when any key is missing.
 */
package com.jalnolia.totem.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserDto(
    val email: String,
    @SerialName("first_name") val firstName: String,
    @SerialName("last_name") val lastName: String
)
