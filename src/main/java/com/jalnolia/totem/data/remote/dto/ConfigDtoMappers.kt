/*
 * Converts the deserialized config into the domain Config field by field, exposed to Java as
 * ConfigDtoKt.
 */
@file:JvmName("ConfigDtoKt")

package com.jalnolia.totem.data.remote.dto

import com.jalnolia.totem.domain.model.Config

fun ConfigDto.toDomain(): Config = Config(
    isQrEnabled = isQrEnabled,
    printTicket = printTicket,
    ticketHeader = ticketHeader,
    ticketFooter = ticketFooter,
    color = color
)
