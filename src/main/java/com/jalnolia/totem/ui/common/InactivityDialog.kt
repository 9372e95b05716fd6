/*
 * Shows a modal countdown dialog that asks whether the user is still there. It shows the remaining
 * seconds as text and as a shrinking bar, with a button to continue. The caller owns countdown and
 * total and updates them; this composable keeps no timer or state. The button and any dismiss
 * request both call onContinue.
 */
package com.jalnolia.totem.ui.common

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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

/** "Still there?" popup of [KioskScreenScaffold]: the seconds left of [total], and "Continuar". */
@Composable
fun InactivityDialog(countdown: Int, total: Int, onContinue: () -> Unit) {
    // The theme's primary color tints both the bar and the button.
    val primary = LocalThemeColors.current.primary.toColor()
    // Outside taps do nothing, but a back press still dismisses the dialog, which calls
    // onContinue.
    Dialog(onDismissRequest = onContinue, properties = DialogProperties(dismissOnClickOutside = false)) {
        // Width stays between 280 and 420 dp whatever the screen size.
        Surface(modifier = Modifier.widthIn(min = 280.dp, max = 420.dp), shape = RoundedCornerShape(16.dp), color = Color.White) {
            Column(modifier = Modifier.padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = "Você ainda está aí?",
                    color = Color(0xFF111827),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
                // countdown is printed as given; it is neither clamped nor checked against total.
                Text(
                    text = "A tela voltará ao início em $countdown segundos.",
                    modifier = Modifier.padding(top = 12.dp, bottom = 16.dp),
                    color = Color(0xFF6B7280),
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                )
                // The fraction is countdown over total, so 15 of 30 gives 0.5; a total of zero or
                // less shows an empty bar instead of dividing by zero.
                LinearProgressIndicator(
                    progress = { if (total > 0) countdown.toFloat() / total else 0f },
                    modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp),
                    color = primary
                )
                Button(
                    onClick = onContinue,
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = primary)
                ) {
                    Text(text = "Continuar", color = Color.White, fontWeight = FontWeight.SemiBold)
                }
            }
        }
    }
}
