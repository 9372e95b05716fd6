/*
 * Models the decoded login reply: tokens, user and organizations.
 */
package com.jalnolia.totem.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing organizations list decodes as empty, but org_active is required.
 */
@Serializable
data class LoginResponseDto(
    val access: String,
    val refresh: String,
    val user: UserDto,
    val organizations: List<OrganizationDto> = emptyList(),
    @SerialName("org_active")
    val orgActive: OrganizationDto,
)
