/*
 * Draws the inside of the registration submit button from a snapshot of the view model's UI state.
 * While loading, a white 24 dp spinner replaces both the icon and the label. Otherwise it shows a
 * check icon and then the label, with the label's font size taken from the current kiosk type
 * scale. Content is a RowScope extension, so it must be called inside a Row-based slot such as a
 * button's content.
 */
package com.jalnolia.totem.ui.screens.clientregister

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jalnolia.totem.ui.theme.LocalKioskType

internal class ClientRegisterButtonContent(
    private val state: ClientRegisterViewModel.UiState,
) {
    @Composable
    fun RowScope.Content() {
        // The state is fixed when the class is built, so a new instance is needed to show a
        // changed loading flag.
        if (state.isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = Color.White,
                strokeWidth = 2.dp,
            )
        } else {
            Icon(
                imageVector = Icons.Filled.Check,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = Color.White,
            )
            Text(
                text = "Cadastrar e Continuar",
                modifier = Modifier.padding(start = 8.dp),
                color = Color.White,
                fontSize = LocalKioskType.current.button,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}
