/*
 * Serves as the cleanup result of an effect and unregisters the USB receiver from the given
 * context when that effect is disposed.
 */
package com.jalnolia.totem.ui.screens.printeradd

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

internal class PrinterAddReceiverDisposable(
    private val scope: DisposableEffectScope,
    private val context: Context,
    private val receiver: PrinterAddUsbReceiver,
) : DisposableEffectResult {
    override fun dispose() {
        // runCatching absorbs the IllegalArgumentException that Android throws when the receiver
        // is not registered.
        runCatching { context.unregisterReceiver(receiver) }
    }
}
