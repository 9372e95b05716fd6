/*
 * Shows the kiosk's closing screen once a ticket has been issued: a success badge, the ticket code
 * and its time, a finish button and, when the state asks for it, a QR code. QrCodeScreen reads the
 * view model's uiState and the screen configuration and asks the view model to build a QR bitmap
 * at a fixed pixel size. It then places InfoColumn and QrBox side by side in landscape or stacked
 * in portrait. The finish button and the scaffold's inactivity timeout both call finish, which
 * pops the back stack to a target route and falls back to TOTENS.
 */
package com.jalnolia.totem.ui.screens.qrcode

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.jalnolia.totem.navigation.Destinations
import com.jalnolia.totem.ui.common.clickSound
import com.jalnolia.totem.ui.common.KioskScreenScaffold
import com.jalnolia.totem.ui.theme.LocalKioskColors
import com.jalnolia.totem.ui.theme.LocalKioskType
import com.jalnolia.totem.ui.theme.LocalThemeColors
import com.jalnolia.totem.ui.theme.toColor
import com.jalnolia.totem.util.FinalScreenTimeout

/**
 * Chooses the layout from the screen's dp size on every composition, so a rotation or size change
 * switches between the row and column layouts without any extra state.
 */
@Composable
fun QrCodeScreen(
    navController: NavHostController,
    viewModel: QrCodeViewModel = hiltViewModel(),
) {
    val uiState = viewModel.uiState
    val colors = LocalThemeColors.current
    val primary = colors.primary.toColor()
    val lighter = colors.lighter.toColor()
    val border = colors.border.toColor()
    val type = LocalKioskType.current
    val screen = LocalConfiguration.current
    // A square screen has equal width and height, so it counts as portrait here.
    val landscape = screen.screenWidthDp > screen.screenHeightDp
    // Screens 800dp tall or shorter get tighter vertical padding in the portrait card and above
    // the footer.
    val compact = screen.screenHeightDp <= 800
    // The QR side is 34% of the screen height, capped at 230dp. For example, a 600dp-tall screen
    // gives 204dp, and a 1000dp-tall screen gives 340dp, which is capped to 230dp.
    val qrSizeDp = minOf(screen.screenHeightDp * 0.34f, 230f)
    // Retrato com QR: espaçamento vertical menor e o card ocupa o espaço restante da coluna.
    val narrowTicket = !landscape && uiState.showQrCode

    // The bitmap is built at 420dp converted to pixels, which is larger than the shown size of at
    // most 230dp. At density 2 that is 840px, so the image is only ever scaled down.
    val qrPx = with(LocalDensity.current) { 420.dp.roundToPx() }
    // The effect restarts whenever the QR URL or the pixel size changes, so a new URL or density
    // asks for a fresh bitmap.
    LaunchedEffect(uiState.qrUrl, qrPx) { viewModel.ensureQrBitmap(qrPx) }
    // This stays null until the view model stores a bitmap; QrBox then shows an empty white frame
    // instead of the code.
    val qrBitmap = uiState.qrBitmap

    // Both the total idle time and the countdown shown before it ends are derived from the same
    // finalScreenSeconds value.
    val totalIdleSecs = FinalScreenTimeout.idleSeconds(uiState.finalScreenSeconds)
    val countdownSecs = FinalScreenTimeout.warningSeconds(uiState.finalScreenSeconds)

    // Seconds are turned into milliseconds here. The timeout calls the same finish as the button,
    // so leaving the screen idle ends the flow exactly like pressing finish.
    KioskScreenScaffold(
        onInactivityTimeout = { finish(uiState, navController) },
        inactivityTimeoutMs = 1000L * totalIdleSecs,
        countdownSeconds = countdownSecs,
    ) {
      Box(
        modifier = Modifier
            .fillMaxSize()
            .background(LocalKioskColors.current.screen),
        contentAlignment = Alignment.TopStart,
    ) {
        // The vertical padding is 16dp in landscape, 20dp in portrait with a QR and 48dp in
        // portrait without one.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = if (landscape) 24.dp else 32.dp, vertical = when {
                    landscape -> 16.dp
                    narrowTicket -> 20.dp
                    else -> 48.dp
                  }),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            // Only in narrowTicket does weight(1f) stretch the card over the column's free height.
            // This relies on Surface being a direct child of the Column, whose scope supplies
            // weight.
            Surface(
                modifier = Modifier
                    .widthIn(max = if (landscape) 1000.dp else 640.dp)
                    .then(if (narrowTicket) Modifier.weight(1f) else Modifier),
                shape = RoundedCornerShape(24.dp),
                color = Color.White,
                border = BorderStroke(1.dp, Color(0x0D000000)),
            ) {
                // In landscape the info column takes the width the fixed-size QR box leaves over,
                // with 24dp between them.
                if (landscape) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp, vertical = 24.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(24.dp),
                    ) {
                        // fillMaxHeight makes the info column as tall as the row, so its content
                        // starts at the top even when the QR box is taller.
                        InfoColumn(
                            code = uiState.ticketCode,
                            primary = primary,
                            lighter = lighter,
                            border = border,
                            showQr = uiState.showQrCode,
                            onFinish = { finish(uiState, navController) },
                            modifier = Modifier.weight(1f).fillMaxHeight(),
                            date = uiState.date,
                        )
                        if (uiState.showQrCode) {
                            QrBox(qrBitmap = qrBitmap, modifier = Modifier.size(qrSizeDp.dp))
                        }
                    }
                } else {
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(
                            horizontal = 32.dp,
                            vertical = if (compact) 16.dp else 24.dp,
                        ),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        InfoColumn(
                            code = uiState.ticketCode,
                            primary = primary,
                            lighter = lighter,
                            border = border,
                            showQr = uiState.showQrCode,
                            onFinish = { finish(uiState, navController) },
                            modifier = Modifier,
                            date = uiState.date,
                        )
                        // The spacer is added only together with the QR, so a card without a QR
                        // has no trailing gap.
                        if (uiState.showQrCode) {
                            Spacer(modifier = Modifier.height(if (narrowTicket) 16.dp else 24.dp))
                            QrBox(qrBitmap = qrBitmap, modifier = Modifier.size(qrSizeDp.dp))
                        }
                    }
                }
            }
            // The footer appears only in portrait; in landscape the card alone fills the centered
            // column.
            if (!landscape) {
                Text(
                    text = "© 2025 Acme. Todos os direitos reservados.",
                    modifier = Modifier.padding(top = if (compact) 24.dp else 32.dp),
                    color = Color(0xFF9CA3AF),
                    fontSize = LocalKioskType.current.emptyBody,
                    textAlign = TextAlign.Center,
                )
            }
        }
      }
    }
}

/**
 * Stacks the success badge, title, subtitle, code box, ticket time and finish button, all
 * centered. Because date comes after the defaulted modifier, callers pass it by name.
 */
@Suppress("LongParameterList")
@Composable
internal fun InfoColumn(
    code: String,
    primary: Color,
    lighter: Color,
    border: Color,
    showQr: Boolean,
    onFinish: () -> Unit,
    modifier: Modifier = Modifier,
    date: String,
) {
    val type = LocalKioskType.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A fixed 84dp box with a 48dp corner radius, which is more than half its side, so the
        // green badge is drawn as a circle.
        Box(
            modifier = Modifier
                .padding(bottom = 16.dp)
                .size(84.dp)
                .background(Color(0xFF22C55E), RoundedCornerShape(48.dp)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = Icons.Outlined.CheckCircle,
                contentDescription = null,
                modifier = Modifier.size(50.dp),
                tint = Color.White,
            )
        }
        Text(
            text = "Chegada Registrada!",
            color = Color(0xFF111827),
            fontSize = type.ticketTitle,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(bottom = 10.dp),
        )
        // The subtitle asks the user to scan only when a QR is shown; otherwise it just confirms
        // the ticket.
        Text(
            text = if (showQr) {
                "Escaneie o QR Code para acompanhar sua posição na fila"
            } else {
                "Sua senha foi gerada com sucesso"
            },
            color = Color(0xFF6B7280),
            fontSize = type.ticketSubtitle,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(bottom = 24.dp),
        )
        // With large set to false, the code box uses its smaller width, padding and font.
        CodeBox(
            code = code,
            primary = primary,
            lighter = lighter,
            border = border,
            large = false,
            modifier = Modifier.padding(bottom = 12.dp),
        )
        // Hora da própria senha.
        Text(
            text = date,
            color = Color(0xFF6B7280),
            fontSize = type.ticketCodeLabel,
            modifier = Modifier.padding(bottom = 24.dp),
        )
        FinalizeButton(color = primary, onClick = onFinish)
    }
}

/**
 * The large flag picks one of two size sets: a minimum width of 320 or 260dp, horizontal padding
 * of 36 or 30dp, vertical padding of 26 or20dp, and the full or reduced code font.
 */
@Composable
internal fun CodeBox(
    code: String,
    primary: Color,
    lighter: Color,
    border: Color,
    large: Boolean,
    modifier: Modifier = Modifier,
) {
    val radius = 16.dp
    Column(
        modifier = modifier
            .widthIn(min = if (large) 320.dp else 260.dp)
            .background(lighter, RoundedCornerShape(radius))
            .border(1.dp, border, RoundedCornerShape(radius))
            .padding(horizontal = if (large) 36.dp else 30.dp, vertical = if (large) 26.dp else 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val type = LocalKioskType.current
        Text(
            text = "Seu código",
            color = Color(0xFF6B7280),
            fontSize = type.ticketCodeLabel,
            modifier = Modifier.padding(bottom = 6.dp),
        )
        // The small variant scales ticketCode by 0.78; for example, 50sp becomes 39sp.
        Text(
            text = code,
            color = primary,
            fontSize = if (large) type.ticketCode else type.ticketCode * 0.78f,
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * The same remembered interaction source goes to clickSound and to the Button, so the sound
 * modifier sees the button's own presses. remember keeps that source across recompositions.
 */
@Composable
internal fun FinalizeButton(color: Color, onClick: () -> Unit) {
    val interaction = remember { MutableInteractionSource() }
    Button(
        onClick = onClick,
        modifier = Modifier.clickSound(interaction).widthIn(min = 300.dp),
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(containerColor = color),
        interactionSource = interaction,
        content = finalizarButtonContent,
    )
}

/**
 * The frame is always drawn with 12dp of inner padding, and the image fills what remains only when
 * a bitmap exists.
 */
@Composable
internal fun QrBox(qrBitmap: ImageBitmap?, modifier: Modifier = Modifier) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(20.dp),
        color = Color.White,
        border = BorderStroke(1.dp, Color(0xFFE5E7EB)),
    ) {
        Box(modifier = Modifier.padding(12.dp), contentAlignment = Alignment.Center) {
            if (qrBitmap != null) {
                // FilterQuality.None scales without smoothing, so the QR modules keep hard edges
                // when the larger bitmap is drawn smaller.
                Image(
                    modifier = Modifier.fillMaxSize(),
                    bitmap = qrBitmap,
                    contentDescription = "QR Code",
                    filterQuality = FilterQuality.None,
                )
            }
        }
    }
}

/**
 * The target is the groups screen when returnToGroups is set, and the state's home route
 * otherwise.
 */
internal fun finish(state: QrCodeViewModel.UiState, navController: NavHostController) {
    val target = if (state.returnToGroups) Destinations.GROUPS else state.homeRoute
    // With inclusive set to false, the target stays on top of the stack; popBackStack returns
    // false when that route is not on the stack and nothing is popped.
    val popped = navController.popBackStack(target, inclusive = false)
    // In that case the stack is popped back to TOTENS instead, and the result of that second call
    // is not checked.
    if (!popped) {
        navController.popBackStack(Destinations.TOTENS, inclusive = false)
    }
}
