package com.jalnolia.totem.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// ================= TICKET =================

@Serializable
data class TicketResponseDto(
    val key: String,
    val code: String,
    val status: String,

    @SerialName("created_at")
    val createdAt: String,

    @SerialName("priority_name")
    val priorityName: String? = null,

    @SerialName("service_point_key")
    val servicePointKey: String? = null,

    @SerialName("attendance_key")
    val attendanceKey: String? = null,

    val services: List<ServiceRefDto> = emptyList()
)
