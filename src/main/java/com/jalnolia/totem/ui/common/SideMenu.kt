/*
 * Draws the admin side menu as an overlay. When visible, a translucent full-screen scrim closes
 * the menu on tap. A white 300 dp panel over its left side lists the printer, layout, update and
 * logout entries. Each entry is a full-width row with an icon and a label that plays the click
 * sound and calls its own callback. Tapping an entry does not call onDismiss, so closing the menu
 * then is up to that callback.
 */
package com.jalnolia.totem.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.Print
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnolia.totem.ui.theme.LocalThemeColors
import com.jalnolia.totem.ui.theme.toColor

/** Admin menu of the totens screen: a panel on the left over a scrim; a tap on the scrim closes it. */
@Composable
fun SideMenu(
    isVisible: Boolean,
    onDismiss: () -> Unit,
    onPrinter: () -> Unit,
    onLayout: () -> Unit,
    onUpdate: () -> Unit,
    onLogout: () -> Unit,
) {
    // When hidden, nothing is composed, so no scrim blocks touches on the screen below.
    if (!isVisible) return
    Box(modifier = Modifier.fillMaxSize()) {
        // First child of the Box, so the panel drawn after it sits on top.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.4f))
                .soundClickable(onClick = onDismiss)
        )
        // Surface swallows the taps on the panel, so they never reach the scrim.
        Surface(modifier = Modifier.width(300.dp).fillMaxHeight(), color = Color.White) {
            Column(modifier = Modifier.padding(vertical = 24.dp)) {
                Text(
                    text = "Menu",
                    modifier = Modifier.padding(horizontal = 24.dp, vertical = 16.dp),
                    color = Color(0xFF111827),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
                SideMenuItem(Icons.Filled.Print, "Impressora", onPrinter)
                SideMenuItem(Icons.Filled.Palette, "Layout", onLayout)
                SideMenuItem(Icons.Filled.SystemUpdate, "Atualizar app", onUpdate)
                // Logout passes a fixed red instead of the theme color.
                SideMenuItem(Icons.AutoMirrored.Filled.Logout, "Sair", onLogout, Color(0xFFDC2626))
            }
        }
    }
}

/**
 * The default color is read from LocalThemeColors at each call, so entries follow the current
 * theme.
 */
@Composable
private fun SideMenuItem(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
    color: Color = LocalThemeColors.current.primary.toColor()
) {
    // soundClickable comes before padding, so the whole padded row answers taps, not just its
    // content.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .soundClickable(onClick = onClick)
            .padding(horizontal = 24.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // The icon has no content description; the label next to it names the entry.
        Icon(icon, contentDescription = null, tint = color, modifier = Modifier.size(24.dp))
        Text(text = label, color = Color(0xFF111827), fontSize = 16.sp, fontWeight = FontWeight.Medium)
    }
}
