/*
 * Renders the body of the arrival-confirmation screen from a UiState snapshot, along with layout
 * flags, colors, a QR bitmap and a type scale, all fixed in the constructor. Calling the instance
 * as a composable picks one of two layouts. In landscape, an InfoColumn sits beside an optional
 * QR. Otherwise, a success badge, title, subtitle, optional QR, code box and finalize button are
 * stacked. In both layouts, state.showQrCode decides whether the QR appears, and finish actions
 * are built from state and navController inside remember keyed on both.
 */
package com.jalnolia.totem.ui.screens.qrcode

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.jalnolia.totem.ui.theme.KioskTypeScale

/* Conteúdo principal com layout adaptativo */
internal class QrCodeContent(
    private val isLandscape: Boolean,
    private val portraitQr: Boolean,
    private val isSmall: Boolean,
    private val state: QrCodeViewModel.UiState,
    private val primary: androidx.compose.ui.graphics.Color,
    private val lighter: androidx.compose.ui.graphics.Color,
    private val border: androidx.compose.ui.graphics.Color,
    private val navController: NavHostController,
    private val qrBitmap: ImageBitmap?,
    private val qrSizeDp: Float,
    private val type: KioskTypeScale,
) {
    /**
     * The operator invoke lets callers write QrCodeContent(...)(). Every input is a private val,
     * so showing a different state or size needs a new instance.
     */
    @Composable
    operator fun invoke() {
        // Only isLandscape chooses the branch. The portraitQr and isSmall flags are read only in
        // the portrait branch below.
        if (isLandscape) {
            Row(
                modifier = Modifier.padding(horizontal = 32.dp, vertical = 24.dp),
                horizontalArrangement = Arrangement.spacedBy(32.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The info column has a fixed 360dp width no matter how much space the row has. It
                // also receives showQr, so it can adapt its own content when no QR is drawn.
                InfoColumn(
                    code = state.ticketCode,
                    primary = primary,
                    lighter = lighter,
                    border = border,
                    showQr = state.showQrCode,
                    onFinish = remember(state, navController) { QrCodeInfoColumnFinishAction(state, navController) },
                    modifier = Modifier.width(360.dp),
                    date = state.date,
                )
                if (state.showQrCode) {
                    // This is a 1dp grey divider stretched to the row's height, and it appears
                    // only alongside the QR.
                    Box(
                        modifier = Modifier
                            .width(1.dp)
                            .fillMaxHeight()
                            .background(Color(0xFFE5E7EB)),
                    )
                    // The QR box is 32dp larger than qrSizeDp, so a qrSizeDp of 280 gives a 312dp
                    // box.
                    QrBox(qrBitmap = qrBitmap, modifier = Modifier.size((qrSizeDp + 32).dp))
                }
            }
        } else {
            // portraitQr takes precedence over isSmall for padding. With portraitQr, padding is
            // 32dp horizontal and 28dp vertical. With only isSmall, it is 32dp and 48dp. With
            // neither flag, it is 48dp and 64dp.
            Column(
                modifier = Modifier.padding(
                    horizontal = if (portraitQr || isSmall) 32.dp else 48.dp,
                    vertical = if (portraitQr) 28.dp else if (isSmall) 48.dp else 64.dp,
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // A 64dp corner radius is at least half of both the 104dp and 120dp sides, so the
                // green badge draws as a full circle.
                Box(
                    modifier = Modifier
                        .padding(bottom = if (isSmall) 24.dp else 28.dp)
                        .size(if (isSmall) 104.dp else 120.dp)
                        .background(Color(0xFF22C55E), shape = RoundedCornerShape(64.dp)),
                    contentAlignment = Alignment.Center,
                ) {
                    // A null contentDescription marks the check icon as decorative for
                    // accessibility services.
                    Icon(
                        imageVector = Icons.Outlined.CheckCircle,
                        contentDescription = null,
                        modifier = Modifier.size(if (isSmall) 62.dp else 72.dp),
                        tint = Color.White,
                    )
                }
                Text(
                    text = "Chegada Registrada!",
                    modifier = Modifier.padding(bottom = if (isSmall) 12.dp else 16.dp),
                    color = Color(0xFF111827),
                    fontSize = type.ticketTitle,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )
                // The subtitle text switches with showQrCode, so it never asks the user to scan a
                // QR that is not drawn.
                Text(
                    text = if (state.showQrCode)
                        "Escaneie o QR Code abaixo para acompanhar sua posição na fila"
                    else
                        "Sua senha foi gerada com sucesso",
                    modifier = Modifier.padding(
                        bottom = if (portraitQr) 24.dp else if (isSmall) 32.dp else 40.dp,
                    ),
                    color = Color(0xFF6B7280),
                    fontSize = type.ticketSubtitle,
                    textAlign = TextAlign.Center,
                )
                if (state.showQrCode) {
                    // O QR ocupa o espaço restante, limitado pelo menor lado disponível
                    BoxWithConstraints(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .padding(bottom = 16.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        // With weight(1f), the QR area takes the height left after the other
                        // children are measured. Using minOf keeps it square, so an area 600dp
                        // wide and 420dp high yields a 420dp QR.
                        QrBox(qrBitmap = qrBitmap, modifier = Modifier.size(minOf(maxWidth, maxHeight)))
                    }
                }
                // The bottom padding is 24dp with portraitQr, and otherwise 32dp when small or
                // 40dp when not.
                CodeBox(
                    state.ticketCode,
                    primary,
                    lighter,
                    border,
                    true,
                    modifier = Modifier.padding(
                        bottom = if (!portraitQr) (if (isSmall) 32.dp else 40.dp) else 24.dp,
                    ),
                )
                // The click action is keyed like the landscape finish action, so it is rebuilt
                // only when state or navController changes.
                FinalizeButton(
                    color = primary,
                    onClick = remember(state, navController) { QrCodeFinalizeButtonAction(state, navController) },
                )
            }
        }
    }
}
