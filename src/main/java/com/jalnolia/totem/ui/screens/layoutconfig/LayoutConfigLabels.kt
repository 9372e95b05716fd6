/*
 * Holds the composable content drawn inside the save button: white, 16 sp, semibold Montserrat
 * text labeled "Salvar".
 */
package com.jalnolia.totem.ui.screens.layoutconfig

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.jalnolia.totem.ui.theme.Montserrat

internal object LayoutConfigLabels {
    @JvmField
    var saveButtonLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Salvar", color = Color.White, fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold, fontFamily = Montserrat, letterSpacing = 0.4.sp
        )
    }
}
