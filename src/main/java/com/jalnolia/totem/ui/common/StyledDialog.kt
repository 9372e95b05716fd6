/*
 * Shows a modal alert with an icon, a title, a message and one or two buttons, and draws nothing
 * while `show` is false. The `type` picks the icon and, unless `color` is given, the tint used for
 * both the icon and the confirm button. Pressing a button only calls `onConfirm` or `onCancel`.
 * Nothing here hides the dialog, so it stays up until the caller passes `show = false`. Back
 * presses and taps outside close it only when `dismissable` is true, and they go through
 * `onCancel`.
 */
package com.jalnolia.totem.ui.common

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.jalnolia.totem.ui.theme.LocalThemeColors
import com.jalnolia.totem.ui.theme.toColor

/**
 * With `cancelText` left null, only the confirm button is shown. `onCancel` is then reached only
 * by dismissing the dialog, and only when `dismissable` is true.
 */
@Composable
fun StyledDialog(
    show: Boolean,
    title: String,
    message: String,
    onConfirm: () -> Unit,
    type: DialogType = DialogType.INFO,
    confirmText: String = "OK",
    cancelText: String? = null,
    dismissable: Boolean = false,
    onCancel: () -> Unit = {},
    color: Color? = null,
) {
    // This return comes before any `remember` call, so hiding the dialog drops its remembered
    // interaction sources and dismiss lambda. Showing it again builds them fresh.
    if (!show) return

    val colors = LocalThemeColors.current
    // A non-null `color` wins over the type. For example, `ERROR` with a custom `color` still
    // shows the Cancel icon, but in the custom tint. `WARNING` follows the theme's primary color,
    // and the other types use fixed colors.
    val typeColor = color ?: when (type) {
        DialogType.SUCCESS -> Color(0xFF16A34A)
        DialogType.ERROR -> Color(0xFFEF4444)
        DialogType.WARNING -> colors.primary.toColor()
        DialogType.INFO -> Color(0xFF3B82F6)
    }

    // The icon always follows `type` and is never affected by `color`.
    val icon = when (type) {
        DialogType.SUCCESS -> Icons.Filled.CheckCircle
        DialogType.ERROR -> Icons.Filled.Cancel
        DialogType.WARNING -> Icons.Filled.Warning
        DialogType.INFO -> Icons.Filled.Info
    }

    // The lambda is keyed on `dismissable` and `onCancel`, so it is rebuilt when either changes.
    // Because of the inner check, a dismiss request runs `onCancel` only when `dismissable` is
    // true.
    val dismissAction = remember(dismissable, onCancel) { { if (dismissable) onCancel() } }

    // With `dismissable` false, back presses and outside taps are both turned off, so the user has
    // to press one of the buttons.
    Dialog(
        onDismissRequest = dismissAction,
        properties = DialogProperties(
            dismissOnBackPress = dismissable,
            dismissOnClickOutside = dismissable
        )
    ) {
        // The width is clamped between 280 and 420 dp. The white background with zero elevation
        // ignores the theme surface color.
        Surface(
            modifier = Modifier.widthIn(min = 280.dp, max = 420.dp),
            shape = RoundedCornerShape(16.dp),
            color = Color.White,
            tonalElevation = 0.dp,
            shadowElevation = 0.dp,
            border = null
        ) {
            Column(
                modifier = Modifier.padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Icono
                Icon(
                    icon,
                    contentDescription = null,
                    modifier = Modifier.size(64.dp),
                    tint = typeColor
                )

                // Título
                Text(
                    text = title,
                    modifier = Modifier.padding(top = 16.dp, bottom = 12.dp),
                    color = Color(0xFF111827),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )

                // Mensaje
                Text(
                    text = message,
                    modifier = Modifier.padding(bottom = 24.dp),
                    color = Color(0xFF6B7280),
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                )

                // Botones
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = if (cancelText != null) Arrangement.spacedBy(12.dp) else Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // The cancel button takes `weight(1f)`, as the confirm button does in this
                    // case. The two therefore split the row equally, with a 12 dp gap between
                    // them.
                    if (cancelText != null) {
                        // The same source goes to both `clickSound` and the `Button`, so the sound
                        // modifier sees this button's own press events.
                        val cancelInteractionSource = remember { MutableInteractionSource() }
                        Button(
                            onClick = { onCancel() },
                            modifier = Modifier
                                .clickSound(cancelInteractionSource)
                                .weight(1f),
                            shape = RoundedCornerShape(8.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color(0xFF6B7280) // gris botón cancelar
                            ),
                            interactionSource = cancelInteractionSource
                        ) {
                            Text(
                                text = cancelText,
                                color = Color.White,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                    }

                    val confirmInteractionSource = remember { MutableInteractionSource() }
                    // With a cancel button present, confirm takes an equal half of the row. When
                    // it stands alone, it keeps at least 120 dp and is centered by
                    // `Arrangement.Center`.
                    Button(
                        onClick = { onConfirm() },
                        modifier = Modifier
                            .then(if (cancelText != null) Modifier.weight(1f) else Modifier.widthIn(min = 120.dp))
                            .clickSound(confirmInteractionSource),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = typeColor
                        ),
                        interactionSource = confirmInteractionSource
                    ) {
                        Text(
                            text = confirmText,
                            color = Color.White,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
            }
        }
    }
}
