/*
 * Renders the inside of the search button in a row: while the UI state reports loading it shows
 * only a small white spinner, otherwise a white search icon followed by the "Buscar" label.
 */
package com.jalnolia.totem.ui.screens.clientsearch

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jalnolia.totem.ui.theme.LocalKioskType

/** Contenido del botón “Buscar”: spinner mientras carga o icono + etiqueta. */
@Composable
internal fun RowScope.ClientSearchButtonContent(
    state: ClientSearchViewModel.UiState,
) {
    // Loading replaces both icon and label, so the button carries no text while a search runs.
    if (state.isLoading) {
        CircularProgressIndicator(modifier = Modifier.size(24.dp), color = Color.White, strokeWidth = 2.dp)
    } else {
        Icon(Icons.Filled.Search, contentDescription = null, modifier = Modifier.size(22.dp), tint = Color.White)
        // The label takes its font size from the kiosk typography local, so it follows the theme,
        // and it sits 8dp to the right of the icon.
        Text(
            text = "Buscar",
            color = Color.White,
            fontSize = LocalKioskType.current.button,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.padding(start = 8.dp),
        )
    }
}
