/*
 * QR and ticket-printing flags plus optional ticket header, footer and color strings.
 */
package com.jalnolia.totem.domain.model

data class Config(
    val isQrEnabled: Boolean,
    val printTicket: Boolean,
    val ticketHeader: String? = null,
    val ticketFooter: String? = null,
    val color: String? = null,
)
