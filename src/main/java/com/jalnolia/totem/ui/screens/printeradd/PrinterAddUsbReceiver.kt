/*
 * Handles USB permission result broadcasts. A confirmed grant clears the shared denied flag and
 * starts a USB scan. A refusal sets the flag and tells the view model. The flag is the same
 * MutableState that the composable reads.
 */
package com.jalnolia.totem.ui.screens.printeradd

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbManager
import androidx.compose.runtime.MutableState
import com.jalnolia.totem.util.UsbPermissions

internal class PrinterAddUsbReceiver(
    private val context: Context,
    private val viewModel: PrinterAddViewModel,
    private val usbPermissionDenied: MutableState<Boolean>,
) : BroadcastReceiver() {
    override fun onReceive(ctx: Context, intent: Intent) {
        // Broadcasts with any other action leave the state and the view model untouched.
        if (intent.action != UsbPermissions.ACTION_USB_PERMISSION) return
        // If the extra is missing, it reads as false, so the broadcast counts as a refusal.
        val granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)
        // A grant that is not yet visible through UsbPermissions is ignored.
        when {
            // A scan starts only when both the broadcast and UsbPermissions report the grant.
            granted && UsbPermissions.granted(context) -> {
                usbPermissionDenied.value = false
                viewModel.scanUsb()
            }

            !granted -> {
                usbPermissionDenied.value = true
                viewModel.onUsbPermissionDenied()
            }
        }
    }
}
