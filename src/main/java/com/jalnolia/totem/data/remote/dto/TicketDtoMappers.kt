package com.jalnolia.totem.data.remote.dto

import com.jalnolia.totem.domain.model.NewTicket
import com.jalnolia.totem.domain.model.Ticket
import com.jalnolia.totem.domain.model.TicketService

// ---------- Request ----------

fun NewTicket.toRequestDto(): CreateTicketRequestDto =
    CreateTicketRequestDto(
        services = listOf(ServiceRefDto(serviceKey = serviceKey)),
        priorityName = priorityName,
        clientKey = clientKey
    )

// ---------- Response -> Domain ----------

fun TicketResponseDto.toDomain(): Ticket =
    Ticket(
        key = key,
        code = code,
        status = status,
        createdAt = createdAt,
        priorityName = priorityName,
        servicePointKey = servicePointKey,
        attendanceKey = attendanceKey,
        // Serviço sem nome vira string vazia no domínio.
        services = services.map { TicketService(serviceKey = it.serviceKey, name = it.name ?: "") }
    )
