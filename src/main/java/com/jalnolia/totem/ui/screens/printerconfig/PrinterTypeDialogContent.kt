/*
 * Draws the body of a dialog for adding a printer: a circular printer badge, a title and subtitle,
 * a thin divider, two full-width buttons and a text-styled cancel action. Apart from two
 * remembered interaction sources, it keeps no state. Each choice goes back to the caller through
 * the onUsb, onBluetooth and onCancel lambdas, so the caller handles any navigation or closing of
 * the dialog. The caller supplies the lighter, border and primary colors, while the Bluetooth
 * button, the texts and the cancel background use fixed colors.
 */
package com.jalnolia.totem.ui.screens.printerconfig

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bluetooth
import androidx.compose.material.icons.filled.Print
import androidx.compose.material.icons.filled.Usb
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jalnolia.totem.ui.common.clickSound
import com.jalnolia.totem.ui.common.soundClickable
import com.jalnolia.totem.ui.theme.Montserrat
import com.jalnolia.totem.ui.theme.OpenSans

/**
 * Conteúdo do diálogo de nova impressora: escolha entre conexão USB ou Bluetooth.
 */
@Composable
private fun PrinterTypeDialogContent(
    lighter: Color,
    border: Color,
    primary: Color,
    onUsb: () -> Unit,
    onBluetooth: () -> Unit,
    onCancel: () -> Unit,
) {
    // The 32 dp padding surrounds every child, and horizontal centering keeps the narrower badge
    // and cancel text in the middle while both buttons stretch to full width.
    Column(
        modifier = Modifier.padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Ícone da impressora
        Box(
            modifier = Modifier
                .size(64.dp)
                .background(lighter, CircleShape)
                .border(1.dp, border, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // The 32 dp icon inside the 64 dp circle leaves 16 dp on every side. Its null
            // description keeps it silent for accessibility, since the title carries the meaning.
            Icon(
                imageVector = Icons.Default.Print,
                contentDescription = null,
                modifier = Modifier.size(32.dp),
                tint = primary
            )
        }

        // The 16 dp top padding separates the title from the icon badge above it.
        Text(
            "Nova Impressora",
            modifier = Modifier.padding(top = 16.dp),
            color = Color(0xFF111827),
            fontSize = 22.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = Montserrat,
            letterSpacing = 0.5.sp
        )
        // Its 24 dp bottom padding, together with the 20 dp spacer after the divider, sets the
        // vertical distance from the subtitle to the first button.
        Text(
            "Escolha o tipo de conexão",
            modifier = Modifier.padding(top = 8.dp, bottom = 24.dp),
            color = Color(0xFF6B7280),
            fontSize = 15.sp,
            fontFamily = OpenSans,
            letterSpacing = 0.2.sp
        )

        // ── Divisor ──
        Box(
            Modifier
                .fillMaxWidth()
                .height(0.5.dp)
                .background(Divider)
        )

        Spacer(Modifier.height(20.dp))

        // ── Botão USB ──
        val usbInteractionSource = remember { MutableInteractionSource() }
        // The same remembered interaction source goes to clickSound and to the Button, so both see
        // a single stream of press interactions. Remember keeps that source across recompositions.
        // The bottom padding comes after fillMaxWidth and leaves a 12 dp gap above the Bluetooth
        // button.
        Button(
            onClick = onUsb,
            modifier = Modifier
                .clickSound(usbInteractionSource)
                .fillMaxWidth()
                .padding(bottom = 12.dp),
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = primary
            ),
            contentPadding = PaddingValues(16.dp),
            interactionSource = usbInteractionSource
        ) {
            // The icon has no description because the USB label next to it names the action. The
            // 10 dp spacer separates the two.
            Icon(Icons.Default.Usb, null, modifier = Modifier.size(20.dp))
            Spacer(Modifier.width(10.dp))
            Text(
                "USB",
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                color = Color.White
            )
        }

        // ── Botão Bluetooth ──
        val bluetoothInteractionSource = remember { MutableInteractionSource() }
        // This follows the USB button's pattern, but it has its own interaction source and a fixed
        // blue container instead of primary. It has no bottom padding because the 24 dp spacer
        // below sets that gap.
        Button(
            onClick = onBluetooth,
            modifier = Modifier
                .clickSound(bluetoothInteractionSource)
                .fillMaxWidth(),
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color(0xFF3B82F6)
            ),
            contentPadding = PaddingValues(16.dp),
            interactionSource = bluetoothInteractionSource
        ) {
            Icon(Icons.Default.Bluetooth, null, modifier = Modifier.size(20.dp))
            Spacer(Modifier.width(10.dp))
            Text(
                "Bluetooth",
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                color = Color.White
            )
        }

        // For cancel, the background is drawn before clip and soundClickable, so the pressed
        // effect stays inside the 10 dp rounded shape. The padding comes after the click handler,
        // so the whole padded area responds to taps.
        Spacer(Modifier.size(24.dp))

        // ── Cancelar ──
        Text(
            "Cancelar",
            modifier = Modifier
                .background(Color(0xFFF3F4F6), RoundedCornerShape(10.dp))
                .clip(RoundedCornerShape(10.dp))
                .soundClickable(onClick = onCancel)
                .padding(horizontal = 24.dp, vertical = 12.dp),
            color = Color(0xFF6B7280),
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = OpenSans,
            letterSpacing = 0.3.sp
        )
    }
}
