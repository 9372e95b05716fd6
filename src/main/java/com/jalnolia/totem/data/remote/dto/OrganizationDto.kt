/*
 * Models one decoded organization; all three fields are required, and profile_type maps to
 * profileType.
 */
package com.jalnolia.totem.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OrganizationDto(
    val key: String,
    val name: String,
    @SerialName("profile_type")
    val profileType: String,
)
