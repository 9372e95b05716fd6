/*
 * Supplies a Row-scoped content lambda that draws a white, semibold button label whose font size
 * comes from the kiosk typography composition local.
 */
package com.jalnolia.totem.ui.screens.qrcode

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.jalnolia.totem.ui.theme.LocalKioskType

/**
 * The RowScope receiver lets this be passed directly as a button's content slot, and the font size
 * follows whichever LocalKioskType value is provided above it.
 */
val finalizarButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = "Finalizar",
        modifier = Modifier.padding(horizontal = 0.dp, vertical = 12.dp),
        color = Color.White,
        fontSize = LocalKioskType.current.ticketButton,
        fontWeight = FontWeight.SemiBold
    )
}
