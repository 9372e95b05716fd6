/*
 * Renders one lazy list entry by taking the device at the given index. It pairs the device with a
 * remembered add action and hands both, with the colours and icon, to DeviceRow.
 */
package com.jalnolia.totem.ui.screens.printeradd

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import com.jalnolia.totem.domain.model.PrinterDevice

private class PrinterAddDeviceItem(
    private val items: List<*>,
    private val accent: Color,
    private val accentBg: Color,
    private val accentBorder: Color,
    private val icon: ImageVector,
    private val viewModel: PrinterAddViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Every entry of items must be a PrinterDevice and index must lie within the list.
        // Otherwise the lookup or the cast throws.
        val device = items[index] as com.jalnolia.totem.domain.model.PrinterDevice
        // Because the action is keyed on the view model and the device, recomposition reuses the
        // same click handler and builds a new one only when either key changes.
        val onClick = remember(viewModel, device) { PrinterAddDeviceAction(viewModel, device) }
        DeviceRow(device, accent, accentBg, accentBorder, icon, onClick)
    }
}
