/*
 * Holds a service key and a name; equality compares both fields.
 */
package com.jalnolia.totem.domain.model

data class TicketService(
    val serviceKey: String,
    val name: String
)
