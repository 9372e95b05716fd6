package com.jalnolia.totem.data.remote.dto

import com.jalnolia.totem.domain.model.FormField
import com.jalnolia.totem.domain.model.Priority
import com.jalnolia.totem.domain.model.ServiceGroup
import com.jalnolia.totem.domain.model.ServiceItem
import com.jalnolia.totem.domain.model.Totem

/**
 * Name and icon are copied as they are.
 */
private fun PriorityDto.toDomain() = Priority(
    name = name,
    icon = icon
)

/**
 * fieldName and required are copied as they are.
 */
private fun FormFieldDto.toDomain() = FormField(
    fieldName = fieldName,
    required = required
)

/**
 * Nested lists are mapped element by element, keeping their order; an empty list yields an empty
 * one.
 */
fun ServiceItemDto.toDomain() = ServiceItem(
    key = key,
    order = order,
    name = name,
    code = code,
    icon = icon,
    color = color,
    priority = priority.map { it.toDomain() },
    searchField = searchField,
    formFields = formFields.map { it.toDomain() }
)

/**
 * Subgroup and service order from the DTO is kept in the domain model.
 */
fun ServiceGroupDto.toDomain(): ServiceGroup = ServiceGroup(
    groupName = groupName,
    groupKey = groupKey,
    typeGroup = typeGroup,
    icon = icon,
    subgroups = subgroups.map { it.toDomain() },
    services = services.map { it.toDomain() }
)

/**
 * Mapper central DTO → dominio.
 */
fun TotemDto.toDomain() = Totem(
    screenKey = screenKey,
    codeTela = codeTela,
    icon = icon,
    logo = logo,
    order = order,
    isDefault = isDefault,
    isAppointmentSearch = isAppointmentSearch,
    multipleServices = multipleServices,
    typeScreen = typeScreen,
    backgroundColor = backgroundColor,
    color = color,
    services = services.map { it.toDomain() },
    servicesGroups = servicesGroups.map { it.toDomain() }
)
