/*
 * Puts the USB and Bluetooth permission recheck into the function form that a DisposableEffect
 * accepts. When run with an effect scope, it passes the activity, context, view model, transport
 * flag and both denied-state holders to permissionRecheckOnResume. Its result comes back
 * unchanged.
 */
package com.jalnolia.totem.ui.screens.printeradd

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

private class PrinterAddEffect(
    private val activity: Activity,
    private val isBluetooth: Boolean,
    private val context: Context,
    private val viewModel: PrinterAddViewModel,
    private val bluetoothDeniedState: MutableState<Boolean>,
    private val usbDeniedState: MutableState<Boolean>,
) : (DisposableEffectScope) -> DisposableEffectResult {
    /**
     * Compose calls dispose on this result when the effect leaves composition or restarts, so all
     * cleanup comes from permissionRecheckOnResume.
     */
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        return permissionRecheckOnResume(
            activity,
            isBluetooth,
            context,
            viewModel,
            bluetoothDeniedState,
            usbDeniedState,
            scope,
        )
    }
}
