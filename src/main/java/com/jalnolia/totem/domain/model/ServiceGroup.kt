/*
 * Models a tree of service groups, each holding nested subgroups and its own service items.
 */
package com.jalnolia.totem.domain.model

import kotlinx.serialization.Serializable

/**
 * Icon, subgroups and services have defaults, so serialized input may leave them out.
 */
@Serializable
data class ServiceGroup(
    val groupName: String,
    val groupKey: String,
    val typeGroup: String,
    val icon: String? = null,
    val subgroups: List<ServiceGroup> = emptyList(),
    val services: List<ServiceItem> = emptyList()
)
