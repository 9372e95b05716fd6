/*
 * Builds the domain AuthSession from the login response DTO by copying both tokens and the user's
 * name and email, and by mapping every organization, plus the active one, through the private
 * OrganizationDto mapper.
 */
package com.jalnolia.totem.data.remote.dto

import com.jalnolia.totem.domain.model.AuthSession
import com.jalnolia.totem.domain.model.Organization
import com.jalnolia.totem.domain.model.User

/**
 * Mappers para construir AuthSession a partir do DTO de resposta do login.
 */

private fun OrganizationDto.toDomain(): Organization =
    Organization(key = key, name = name, profileType = profileType)

/**
 * The active organization is mapped on its own, and nothing here checks that it also appears in
 * the organizations list.
 */
fun LoginResponseDto.toDomain(): AuthSession =
    AuthSession(
        accessToken = access,
        refreshToken = refresh,
        user = User(
            email = user.email,
            firstName = user.firstName,
            lastName = user.lastName,
        ),
        organizations = organizations.map { it.toDomain() },
        orgActive = orgActive.toDomain(),
    )
