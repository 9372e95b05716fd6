package com.jalnolia.totem.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Configuração de uma tela retornada pela API. */
@Serializable
data class TotemDto(
    @SerialName("screen_key")       val screenKey: String,
    @SerialName("code_tela")        val codeTela: String,
    val icon: String? = null,
    val logo: String? = null,
    val order: Int = 0,
    @SerialName("is_default")       val isDefault: Boolean = false,
    @SerialName("is_appointment_search") val isAppointmentSearch: Boolean = false,
    @SerialName("multiple_services") val multipleServices: Boolean = false,
    @SerialName("type_screen")      val typeScreen: String,
    @SerialName("background_color") val backgroundColor: String? = null,
    val color: String? = null,
    val services: List<ServiceItemDto> = emptyList(),
    @SerialName("services_groups")  val servicesGroups: List<ServiceGroupDto> = emptyList()
)
