/*
 * Binds one device and the view model into a no-argument function that, each time it is called,
 * hands that same device to addPrinter.
 */
package com.jalnolia.totem.ui.screens.printeradd

import com.jalnolia.totem.domain.model.PrinterDevice

internal class PrinterAddDeviceAction(
    private val viewModel: PrinterAddViewModel,
    private val device: PrinterDevice,
) : () -> Unit {
    /**
     * Repeated calls submit the same device again, and nothing here filters out duplicates.
     */
    override fun invoke() {
        addDevice()
    }

    private fun addDevice() {
        viewModel.addPrinter(device)
    }
}
