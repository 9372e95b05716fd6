/*
 * Shows a full-screen loading view: a background that defaults to the theme's primary colour, with
 * a centred white spinner, the caller's message in bold and a fixed "please wait" line below it,
 * all sized by the kiosk scale.
 */
package com.jalnolia.totem.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jalnolia.totem.ui.theme.LocalKioskType
import com.jalnolia.totem.ui.theme.LocalThemeColors
import com.jalnolia.totem.ui.theme.toColor

@Composable
fun LoadingScreen(
    mensagem: String = "Carregando...",
    corFundo: Color = LocalThemeColors.current.primary.toColor()     // ✅ usa a cor do tema
) {
    // The font sizes of both texts come from this kiosk scale, so the text size follows the
    // current kiosk type.
    val scale = LocalKioskType.current
    Box(
        modifier = Modifier.fillMaxSize().background(corFundo),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // No progress value is passed, so the spinner runs indefinitely as an 84dp square.
            CircularProgressIndicator(
                modifier = Modifier.height(84.dp).width(84.dp),
                color = Color.White,
                strokeWidth = 6.dp
            )
            // The 32dp side padding makes long messages wrap and stay centred, away from the
            // screen edges.
            Text(
                text = mensagem,
                modifier = Modifier.padding(start = 32.dp, top = 44.dp, end = 32.dp),
                fontSize = scale.ticketTitle,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                color = Color.White
            )
            // The secondary line always shows the same text, dimmed to 75% white opacity.
            Text(
                text = "Por favor, aguarde...",
                modifier = Modifier.padding(start = 32.dp, top = 16.dp, end = 32.dp),
                fontSize = scale.ticketSubtitle,
                textAlign = TextAlign.Center,
                color = Color.White.copy(alpha = 0.75f)
            )
        }
    }
}
