/*
 * Adds the system click sound to composables. clickSound collects an InteractionSource's
 * interactions and plays the sound on each press. soundClickable remembers one
 * MutableInteractionSource and passes it to both clickSound and clickable, so the presses that
 * clickable reports are the ones that trigger the sound.
 */
package com.jalnolia.totem.ui.common

import android.view.SoundEffectConstants
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView

/**
 * Dispara o som nativo de clique do sistema a cada toque (press) detectado no
 * composable.
 */
@Composable
fun Modifier.clickSound(interactionSource: InteractionSource): Modifier {
    val view = LocalView.current
    // Keyed on both so the collector restarts when either changes and stops when this composable
    // leaves composition.
    LaunchedEffect(interactionSource, view) {
        // Plays on press down, not on click, so a press that is later cancelled still makes the
        // sound.
        interactionSource.interactions.collect { interaction ->
            if (interaction is PressInteraction.Press) {
                // Android plays it only when sound effects are enabled both for the view and in
                // the system settings.
                view.playSoundEffect(SoundEffectConstants.CLICK)
            }
        }
    }
    // The receiver comes back unchanged; the sound plays only if the same source reaches
    // clickable.
    return this
}

/**
 * Extensão do `clickable` que já garante o som de feedback.
 * Passa automaticamente a LocalIndication.current para preservar animações (ripple).
 */
@Composable
fun Modifier.soundClickable(
    enabled: Boolean = true,
    onClick: () -> Unit,
): Modifier {
    // remember keeps one source across recompositions; a fresh one each time would restart the
    // sound collector.
    val interactionSource = remember { MutableInteractionSource() }
    // The ripple comes from LocalIndication through clickable, which also emits the presses that
    // clickSound listens for.
    return this
        .clickSound(interactionSource)
        .clickable(
            interactionSource = interactionSource,
            indication = LocalIndication.current,
            enabled = enabled,
            onClick = onClick
        )
}
