/*
 * Describes one screen's display settings and its service items and groups; the nullable icon,
 * logo and color fields and both lists default when absent.
 */
package com.jalnolia.totem.domain.model

import kotlinx.serialization.Serializable

/**
 * Decoding fails if any field without a default is missing.
 */
@Serializable
data class Totem(
    val screenKey: String,

    val codeTela: String,

    val icon: String? = null,

    val logo: String? = null,

    val order: Int,

    val isDefault: Boolean,

    val isAppointmentSearch: Boolean,

    val multipleServices: Boolean,

    val typeScreen: String,

    val backgroundColor: String? = null,

    val color: String? = null,

    val services: List<ServiceItem> = emptyList(),

    val servicesGroups: List<ServiceGroup> = emptyList()
)
