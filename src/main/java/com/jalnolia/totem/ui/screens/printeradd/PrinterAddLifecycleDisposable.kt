/*
 * Serves as the cleanup result of an effect and detaches the given observer from the given
 * lifecycle when that effect is disposed.
 */
package com.jalnolia.totem.ui.screens.printeradd

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

internal class PrinterAddLifecycleDisposable(
    private val lifecycle: Lifecycle?,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        // With a null lifecycle there is nothing to remove the observer from, so disposal does
        // nothing.
        if (lifecycle != null) {
            lifecycle.removeObserver(observer)
        }
    }
}
