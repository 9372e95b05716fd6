package com.jalnolia.totem.domain.model

import kotlinx.serialization.Serializable

/**
 * Represents a printer device.
 */
@Serializable
data class PrinterDevice(
    /**
     * Target string (e.g., "USB", "BLUETOOTH").
     */
    val target: String,

    /**
     * Friendly device name.
     */
    val deviceName: String,

    /**
     * Device address, if known.
     */
    val address: String? = null
) {
    /**
     * Prefix match, so any target beginning with "USB" counts; Bluetooth must match exactly.
     */
    val isUsb: Boolean get() = target.startsWith("USB")

    val isBluetooth: Boolean get() = target == "BLUETOOTH"
}
