/*
 * Wraps a screen's content in a full-screen box that records user activity as a shared timestamp,
 * from touches and the Back button. One effect waits until the inactivity timeout has passed since
 * that timestamp and then shows a warning dialog. A second effect counts down while the dialog is
 * visible, then resets the timestamp, hides the dialog and calls onInactivityTimeout. Any touch or
 * Continue hides the dialog first, which cancels the countdown.
 */
package com.jalnolia.totem.ui.common

import android.os.SystemClock
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import com.jalnolia.totem.ui.theme.KioskTextDefaults
import kotlinx.coroutines.delay

@Composable
fun KioskScreenScaffold(
    onInactivityTimeout: (() -> Unit)?,
    modifier: Modifier = Modifier,
    onUserActivity: (() -> Unit)? = null,
    inactivityTimeoutMs: Long = 45_000L,
    countdownSeconds: Int = 15,
    content: @Composable () -> Unit
) {
    var showInactivityDialog by remember { mutableStateOf(false) }
    var countdown by remember { mutableIntStateOf(countdownSeconds) }
    var lastActivityAt by remember { mutableLongStateOf(SystemClock.elapsedRealtime()) }

    // El botón Atrás también cuenta como actividad del usuario.
    BackHandler {
        lastActivityAt = SystemClock.elapsedRealtime()
        if (showInactivityDialog) showInactivityDialog = false
        onUserActivity?.invoke()
    }

    // Keyed on whether the callback is null rather than on the lambda itself, so a new lambda on
    // recomposition does not restart the wait.
    LaunchedEffect(onInactivityTimeout == null, inactivityTimeoutMs) {
        if (onInactivityTimeout == null) return@LaunchedEffect
        while (true) {
            // While the dialog is up, remaining stays at or below zero, so without this pause the
            // loop would spin without suspending.
            if (showInactivityDialog) {
                delay(200)
                continue
            }
            val elapsed = SystemClock.elapsedRealtime() - lastActivityAt
            val remaining = inactivityTimeoutMs - elapsed
            if (remaining <= 0L) {
                showInactivityDialog = true
            } else {
                // For example, with a 45000 ms timeout and activity 30 s ago, this waits 15000 ms
                // and then re-checks, since a touch may have moved lastActivityAt.
                delay(remaining)
            }
        }
    }

    // Hiding the dialog changes the key and cancels this loop, so the timeout callback is skipped.
    LaunchedEffect(showInactivityDialog) {
        if (!showInactivityDialog) return@LaunchedEffect
        countdown = countdownSeconds
        while (countdown > 0) {
            delay(1000)
            countdown--
        }
        // Starts a fresh inactivity window after the timeout fires.
        lastActivityAt = SystemClock.elapsedRealtime()
        showInactivityDialog = false
        onInactivityTimeout?.invoke()
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                awaitPointerEventScope {
                    while (true) {
                        // The Initial pass sees every event before the content does and consumes
                        // nothing, so children still get the touch.
                        awaitPointerEvent(PointerEventPass.Initial)
                        lastActivityAt = SystemClock.elapsedRealtime()
                        if (showInactivityDialog) {
                            showInactivityDialog = false
                        }
                    }
                }
            },
        contentAlignment = Alignment.TopStart
    ) {
        KioskTextDefaults {
            content()
        }

        if (showInactivityDialog) {
            InactivityDialog(
                countdown = countdown,
                total = countdownSeconds,
                onContinue = {
                    lastActivityAt = SystemClock.elapsedRealtime()
                    showInactivityDialog = false
                }
            )
        }
    }
}

@Composable
fun rememberSecretTapState(): SecretTapState {
    val scope = rememberCoroutineScope()
    // The scope is cancelled when this composable leaves the composition.
    return remember { SecretTapState(scope) }
}
