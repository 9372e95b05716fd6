package com.jalnolia.totem.navigation

/**
 * Argumentos para a tela de QR code (passados via token).
 */
data class QrCodeArgs(
    val ticketCode: String,
    val ticketKey: String,
    val serviceName: String,
    val priorityName: String,
    val date: String,
    val totemKey: String?,
    val homeRoute: String? = Destinations.SERVICES,
)
