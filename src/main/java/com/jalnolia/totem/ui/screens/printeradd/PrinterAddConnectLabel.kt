/*
 * Draws a white, medium-weight, 12 sp "Conectar" text for use inside a row.
 */
package com.jalnolia.totem.ui.screens.printeradd

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
private fun RowScope.PrinterAddConnectLabel() {
    // No maxLines is set here, so in a narrow row this label can wrap onto several lines.
    Text("Conectar", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Medium)
}
