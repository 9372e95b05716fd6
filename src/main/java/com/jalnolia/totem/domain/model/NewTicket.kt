/*
 * Ticket request needing a service key; priority name and client key default to null.
 */
package com.jalnolia.totem.domain.model

data class NewTicket(
    val serviceKey: String,
    val priorityName: String? = null,
    val clientKey: String? = null
)
