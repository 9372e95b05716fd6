/*
 * Draws a white, semibold, 15 sp "Voltar" text for use inside a row, such as the content of a
 * button.
 */
package com.jalnolia.totem.ui.screens.printeradd

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.UsbPermissionDialogButtonLabel() {
    // Setting maxLines = 1 keeps the label on a single line, so a narrow row cuts the text off
    // instead of growing taller.
    Text("Voltar", color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
}
