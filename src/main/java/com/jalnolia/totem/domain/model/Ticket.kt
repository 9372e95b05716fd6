/*
 * Holds one ticket and the services it lists as an immutable value.
 */
package com.jalnolia.totem.domain.model

/**
 * Optional fields default to null and services to an empty list.
 */
data class Ticket(
    val key: String,
    val code: String,
    val status: String,
    val createdAt: String,
    val priorityName: String? = null,
    val servicePointKey: String? = null,
    val attendanceKey: String? = null,
    val services: List<TicketService> = emptyList(),
)
