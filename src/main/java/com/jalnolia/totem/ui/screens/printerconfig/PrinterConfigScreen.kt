/*
 * Builds the printer settings screen: a white top strip with back and add buttons sits above a
 * card that lists saved printers, a print-direction switch and a test-print button. The screen
 * collects the printer list, the default printer and the upside-down flag from
 * PrinterConfigViewModel, and sends every change back through its methods: setDefault, remove,
 * setUpsideDown, testPrint and dismissAlert. Two pieces of remembered local state drive the
 * overlays. One is the USB/Bluetooth picker, which navigates to the add route; the other is the
 * removal confirmation, which calls remove only after the user confirms. On first composition the
 * screen asks for the Bluetooth permissions if they are missing. The helper composables below hold
 * no printer data of their own and get values and callbacks from the screen.
 */
package com.jalnolia.totem.ui.screens.printerconfig

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Print
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Tablet
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.jalnolia.totem.domain.model.PrinterDevice
import com.jalnolia.totem.navigation.Destinations
import com.jalnolia.totem.ui.common.DialogType
import com.jalnolia.totem.ui.common.StyledDialog
import com.jalnolia.totem.ui.common.clickSound
import com.jalnolia.totem.ui.common.soundClickable
import com.jalnolia.totem.ui.theme.LocalThemeColors
import com.jalnolia.totem.ui.theme.Montserrat
import com.jalnolia.totem.ui.theme.OpenSans
import com.jalnolia.totem.ui.theme.toColor
import com.jalnolia.totem.util.BluetoothPermissions

/**
 * Shared hairline grey, used for divider lines, unselected borders, the inactive status dot and
 * the disabled test button; it is internal, so other files in the module can use the same tone.
 */
internal val Divider = Color(0xFFE5E7EB)

// =============================================================================
// Tela "Impressoras" — faixa superior branca e card branco central com ícone,
// título, lista de dispositivos, direção de impressão e teste de impressão.
// =============================================================================
@Composable
fun PrinterConfigScreen(
    navController: NavHostController,
    viewModel: PrinterConfigViewModel = hiltViewModel(),
) {
    // Theme colours are read from LocalThemeColors on every composition, so the screen follows the
    // active theme.
    val c = LocalThemeColors.current
    // Theme colours are stored as their own type and converted with toColor each time the screen
    // recomposes, so a theme change is picked up on the next recomposition.
    val primary = c.primary.toColor()
    val light = c.light.toColor()
    val lighter = c.lighter.toColor()
    val border = c.border.toColor()
    // Collecting the StateFlows makes the screen recompose whenever the view model publishes a new
    // list or a new default, so nothing here caches the devices.
    val printers by viewModel.printers.collectAsState()
    // A null value means no default printer is set. It hides the "PADRÃO" chip on every row, shows
    // the "DEFINA UMA PADRÃO" badge when the list is not empty, and disables the test print.
    val selected by viewModel.selected.collectAsState()

    // Drives both the switch position and the explanatory text in PrintDirectionCard; the screen
    // never flips it locally.
    val upsideDown by viewModel.upsideDown.collectAsState()

    // Plain remember, not rememberSaveable, so an open type picker closes if the activity is
    // recreated.
    var showTypeDialog by remember { mutableStateOf(false) }
    // Holds the device waiting for confirmation; a non-null value is what makes the removal dialog
    // appear, and both dialog buttons set it back to null.
    var pendingRemove by remember {
        mutableStateOf<PrinterDevice?>(null)
    }

    // Pede as permissões de Bluetooth se ainda não foram concedidas.
    val context = LocalContext.current
    // The result callback is empty, so the grant or denial is not read here; whether to ask is
    // decided only by the check in the effect below.
    val btPermLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
    ) { }
    // With Unit as its key, the effect runs once each time the screen enters composition, not on
    // every recomposition. If the user denies the permissions, the system prompt comes back only
    // when the screen is opened again.
    LaunchedEffect(Unit) {
        if (!BluetoothPermissions.granted(context)) {
            btPermLauncher.launch(BluetoothPermissions.required())
        }
    }

    // The status-bar inset is applied after the background, so the light colour extends under the
    // status bar while the content starts below it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(light)
            .windowInsetsPadding(WindowInsets.statusBars),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Faixa superior — branca; voltar à esquerda e botão de adicionar à direita.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The background is drawn before the clip, but it already uses CircleShape, so the
            // circle looks the same; the clip mainly limits the click ripple to the circle.
            Box(
                modifier = Modifier
                    .size(50.dp)
                    .background(Color(0xFFF3E8FF), CircleShape)
                    .clip(CircleShape)
                    .soundClickable { navController.popBackStack() },
                contentAlignment = Alignment.Center,
            ) {
                // The auto-mirrored arrow flips in right-to-left layouts, so "back" keeps pointing
                // toward the start edge.
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "Voltar",
                    modifier = Modifier.size(24.dp),
                    tint = primary,
                )
            }
            // The same interaction source goes to clickSound and to the Button, so the modifier
            // sees exactly the presses the button emits instead of adding a second click handler.
            val addInteraction = remember { MutableInteractionSource() }
            // Only opens the type picker; navigation happens in the picker callbacks at the bottom
            // of the screen.
            Button(
                onClick = { showTypeDialog = true },
                modifier = Modifier.clickSound(addInteraction),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = primary),
                contentPadding = PaddingValues(horizontal = 18.dp, vertical = 11.dp),
                interactionSource = addInteraction,
            ) {
                // Button content is a Row scope, so the "+" is part of the text rather than a
                // separate icon.
                Text(
                    "+ Adicionar Impressora",
                    fontFamily = Montserrat,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }

        // Card branco centralizado.
        Surface(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .widthIn(max = 1200.dp)
                .padding(20.dp),
            shape = RoundedCornerShape(24.dp),
            color = Color.White,
            border = BorderStroke(0.5.dp, Divider),
        ) {
            // The large vertical padding keeps the header clear of the card's rounded corners; the
            // weighted list box below takes whatever height remains.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 24.dp, vertical = 44.dp),
            ) {
                // Ícone + título + subtítulo centralizados (topo).
                Column(
                    modifier = Modifier.fillMaxWidth().padding(bottom = 40.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The same icon circle (lighter fill, theme border) is repeated, at other
                    // sizes, in EmptyPrinters and PrinterTypeDialog.
                    Box(
                        modifier = Modifier
                            .size(64.dp)
                            .background(lighter, CircleShape)
                            .border(1.dp, border, CircleShape),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(Icons.Filled.Print, contentDescription = null,
                            modifier = Modifier.size(32.dp), tint = primary)
                    }
                    Text(
                        text = "Impressoras",
                        modifier = Modifier.padding(top = 20.dp),
                        color = Color(0xFF111827),
                        fontSize = 34.sp,
                        fontFamily = Montserrat,
                        fontWeight = FontWeight.SemiBold,
                        letterSpacing = 0.5.sp,
                    )
                    // The 420dp cap makes the subtitle wrap into a centred block on wide tablets
                    // instead of one long line.
                    Text(
                        text = "Gerencie suas impressoras e realize testes de conexão",
                        modifier = Modifier.padding(top = 12.dp).widthIn(max = 420.dp),
                        color = Color(0xFF6B7280),
                        fontSize = 17.sp,
                        fontFamily = OpenSans,
                        letterSpacing = 0.2.sp,
                        textAlign = TextAlign.Center,
                    )
                    // Decorative accent bar: the primary colour at 25% alpha, 60 by 3dp, with
                    // corner radius 1.5dp so its ends are fully round.
                    Box(
                        modifier = Modifier
                            .padding(top = 20.dp)
                            .width(60.dp)
                            .height(3.dp)
                            .background(primary.copy(alpha = 0.25f), RoundedCornerShape(1.5.dp)),
                    )
                }

                // SpaceBetween keeps the device count on the left and pushes the optional badge to
                // the right edge; with no badge the count stays on the left.
                Row(
                    modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The count is the size of the collected list, e.g. "Dispositivos (0)" when
                    // empty, and it updates as soon as the flow emits.
                    Text("Dispositivos (${printers.size})", color = Color(0xFF111827),
                        fontSize = 17.sp, fontFamily = Montserrat, fontWeight = FontWeight.Medium,
                        letterSpacing = 0.3.sp)
                    // The warning shows only when there is something to choose from and nothing is
                    // chosen yet. For example, two printers with a null default show it, and an
                    // empty list does not.
                    if (printers.isNotEmpty() && selected == null) {
                        Box(
                            modifier = Modifier
                                .background(Color(0xFFFEF3C7), RoundedCornerShape(8.dp))
                                .border(0.5.dp, Color(0xFFFBBF24), RoundedCornerShape(8.dp))
                                .padding(horizontal = 12.dp, vertical = 6.dp),
                        ) {
                            Text("DEFINA UMA PADRÃO", color = Color(0xFF92400E),
                                fontSize = 11.sp, fontFamily = OpenSans,
                                fontWeight = FontWeight.SemiBold, letterSpacing = 0.3.sp)
                        }
                    }
                }
                // 0.5dp is a hairline; on a screen at density 2 it is one physical pixel.
                Box(modifier = Modifier.fillMaxWidth().height(0.5.dp).background(Divider))
                Spacer(modifier = Modifier.height(16.dp))

                // Lista de dispositivos.
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    // The empty state replaces the list entirely, so the LazyColumn is never
                    // composed with zero items.
                    if (printers.isEmpty()) {
                        EmptyPrinters(Modifier.align(Alignment.TopCenter))
                    } else {
                        // The LazyColumn sits inside a weight(1f) box, so only the list scrolls;
                        // the direction and test cards stay pinned below it.
                        LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                            // Each key is the address, or the device name when the address is
                            // null. LazyColumn requires keys to be unique, so two entries with the
                            // same address, or two address-less entries with the same name, would
                            // collide. isDefault compares the row with the selected device using
                            // ==, so it relies on PrinterDevice equality.
                            items(printers, key = { it.address ?: it.deviceName }) { p ->
                                PrinterRow(
                                    printer = p,
                                    isDefault = selected == p,
                                    onSetDefault = { viewModel.setDefault(p) },
                                    onRemove = { pendingRemove = p },
                                )
                            }
                        }
                    }
                }

                // Card interno — direção de impressão (normal / 180°).
                PrintDirectionCard(
                    upsideDown = upsideDown,
                    primary = primary,
                    onChange = viewModel::setUpsideDown,
                )

                // Card interno — teste de impressão do dispositivo padrão.
                TestPrintCard(
                    enabled = selected != null,
                    printing = viewModel.isPrinting,
                    onTestPrint = viewModel::testPrint,
                )
            }
        }
    }

    // Dialog para escolher USB x Bluetooth.
    if (showTypeDialog) {
        // Both options close the picker before navigating, so the dialog is gone when the user
        // comes back. The route argument is the literal "USB" or "BLUETOOTH" passed to
        // Destinations.printerAdd.
        PrinterTypeDialog(
            onUsb = {
                showTypeDialog = false
                navController.navigate(Destinations.printerAdd("USB"))
            },
            onBluetooth = {
                showTypeDialog = false
                navController.navigate(Destinations.printerAdd("BLUETOOTH"))
            },
            onCancel = { showTypeDialog = false },
        )
    }

    // Confirmação de remoção.
    pendingRemove?.let { dev ->
        StyledDialog(
            show = true,
            title = "Remover impressora",
            message = "Deseja realmente remover \"${dev.deviceName}\"? Esta ação não pode ser desfeita.",
            onConfirm = {
                viewModel.remove(dev)
                pendingRemove = null
            },
            type = DialogType.WARNING,
            confirmText = "Remover",
            cancelText = "Cancelar",
            onCancel = { pendingRemove = null },
            color = Color(0xFFDC2626),
        )
    }

    // Alerta com o resultado das operações do view model.
    viewModel.alert?.let { a ->
        StyledDialog(
            show = true,
            title = a.title,
            message = a.message,
            onConfirm = viewModel::dismissAlert,
            type = if (a.isError) DialogType.ERROR else DialogType.SUCCESS,
        )
    }
}

/** Linha de um dispositivo — nome + endereço, "Padrão" (só a padrão tem), Remover. */
@Composable
internal fun PrinterRow(
    printer: PrinterDevice,
    isDefault: Boolean,
    onSetDefault: () -> Unit,
    onRemove: () -> Unit,
) {
    // The row reads theme colours itself rather than taking them as parameters, so it can be
    // reused anywhere inside the theme provider.
    val primary = LocalThemeColors.current.primary.toColor()
    val lighter = LocalThemeColors.current.lighter.toColor()
    val border = LocalThemeColors.current.border.toColor()
    // The default device stands out three ways: the lighter fill, a 2dp primary border instead of
    // the 0.5dp grey one, and the green dot further down.
    Surface(
        shape = RoundedCornerShape(16.dp),
        color = if (isDefault) lighter else Color.White,
        border = BorderStroke(
            if (isDefault) 2.dp else 0.5.dp,
            if (isDefault) primary else Divider,
        ),
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.Top) {
                // weight(1f) lets the text column take all width left after the status dot, so
                // long names wrap rather than push the dot off the row.
                Column(modifier = Modifier.weight(1f)) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(printer.deviceName, color = Color(0xFF111827), fontSize = 16.sp,
                            fontFamily = Montserrat, fontWeight = FontWeight.SemiBold, letterSpacing = 0.2.sp)
                        // The badge has only two cases: any device whose isUsb is false is
                        // labelled Bluetooth.
                        TypeBadge(printer.isUsb)
                    }
                    // A null address is shown as "Sem endereço"; the list key falls back to the
                    // device name in that same case.
                    Text(
                        text = printer.address ?: "Sem endereço",
                        modifier = Modifier.padding(top = 6.dp, start = 0.dp),
                        color = Color(0xFF9CA3AF),
                        fontSize = 12.sp,
                        fontFamily = OpenSans,
                        letterSpacing = 0.2.sp,
                    )
                    // The chip repeats the default marker in text, so the state is not shown by
                    // colour alone.
                    if (isDefault) {
                        Row(
                            modifier = Modifier
                                .padding(top = 8.dp)
                                .background(primary, RoundedCornerShape(6.dp))
                                .padding(horizontal = 8.dp, vertical = 3.dp),
                            horizontalArrangement = Arrangement.spacedBy(4.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Icon(Icons.Filled.Star, contentDescription = null,
                                modifier = Modifier.size(10.dp), tint = Color.White)
                            Text("PADRÃO", color = Color.White, fontSize = 10.sp,
                                fontFamily = OpenSans, fontWeight = FontWeight.Bold, letterSpacing = 0.5.sp)
                        }
                    }
                }
                // Indicador circular: verde quando é a padrão.
                Box(
                    modifier = Modifier
                        .size(if (isDefault) 14.dp else 10.dp)
                        .background(if (isDefault) Color(0xFF10B981) else Divider, CircleShape)
                        .border(
                            if (isDefault) 3.dp else 2.dp,
                            if (isDefault) Color(0xFFD1FAE5) else Color(0xFFF3F4F6),
                            CircleShape,
                        ),
                )
            }
            // The divider's top padding is applied before the height, so the 12dp gap sits above a
            // line that is still 0.5dp thick.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp)
                    .height(0.5.dp)
                    .background(Divider),
            )
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // A separate interaction source per button keeps the press state and click sound
                // of "Definir padrão" apart from those of the delete button.
                val interaction = remember { MutableInteractionSource() }
                // enabled = !isDefault stops setDefault from firing again on the printer that is
                // already default. weight(1f) makes this button fill the row, leaving the delete
                // button at its natural width.
                Surface(
                    onClick = onSetDefault,
                    modifier = Modifier.clickSound(interaction).weight(1f),
                    enabled = !isDefault,
                    shape = RoundedCornerShape(10.dp),
                    color = if (isDefault) Color(0xFFF3F4F6) else lighter,
                    border = BorderStroke(0.5.dp, if (isDefault) Divider else border),
                    interactionSource = interaction,
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center,
                    ) {
                        Icon(
                            imageVector = Icons.Filled.Star,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = if (isDefault) Color(0xFF9CA3AF) else primary,
                        )
                        // The label changes with the state: "Definir padrão" when the printer can
                        // be chosen, greyed "Padrão" when it already is the default.
                        Text(
                            text = if (isDefault) "Padrão" else "Definir padrão",
                            modifier = Modifier.padding(start = 6.dp),
                            color = if (isDefault) Color(0xFF9CA3AF) else primary,
                            fontSize = 13.sp,
                            fontFamily = OpenSans,
                            fontWeight = FontWeight.SemiBold,
                            letterSpacing = 0.2.sp,
                        )
                    }
                }
                // onRemove only marks the device as pending in the screen; nothing is deleted
                // until the confirmation dialog's confirm button calls viewModel.remove.
                val removeInteraction = remember { MutableInteractionSource() }
                Surface(
                    onClick = onRemove,
                    modifier = Modifier.clickSound(removeInteraction),
                    shape = RoundedCornerShape(10.dp),
                    color = Color(0xFFFEF2F2),
                    border = BorderStroke(0.5.dp, Color(0xFFFECACA)),
                    interactionSource = removeInteraction,
                ) {
                    // This icon is the only content of the button, so its contentDescription
                    // "Remover" is what accessibility services announce.
                    Icon(
                        Icons.Filled.Delete, contentDescription = "Remover",
                        modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp).size(16.dp),
                        tint = Color(0xFFDC2626),
                    )
                }
            }
        }
    }
}

/** Selo "USB" (ícone de tablet, roxo) ou "Bluetooth" (raio, azul). */
@Composable
private fun TypeBadge(isUsb: Boolean) {
    // Every colour and the icon come from isUsb, so a USB badge and a Bluetooth badge differ only
    // in palette, icon and label.
    Row(
        modifier = Modifier
            .background(
                if (isUsb) Color(0xFFEDE9FE) else Color(0xFFDBEAFE),
                RoundedCornerShape(6.dp),
            )
            .border(
                1.dp,
                if (isUsb) Color(0xFFC4B5FD) else Color(0xFF93C5FD),
                RoundedCornerShape(6.dp),
            )
            .padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = if (isUsb) Icons.Filled.Tablet else Icons.Filled.Bolt,
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            tint = if (isUsb) Color(0xFF6D28D9) else Color(0xFF2563EB),
        )
        Text(
            text = if (isUsb) "USB" else "Bluetooth",
            color = if (isUsb) Color(0xFF6D28D9) else Color(0xFF2563EB),
            fontSize = 11.sp,
            fontFamily = OpenSans,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 0.3.sp,
        )
    }
}

/**
 * The caller's modifier is applied first, so the TopCenter alignment from the parent Box takes
 * effect before the width, background and padding added here.
 */
@Composable
private fun EmptyPrinters(modifier: Modifier = Modifier) {
    val primary = LocalThemeColors.current.primary.toColor()
    val lighter = LocalThemeColors.current.lighter.toColor()
    val border = LocalThemeColors.current.border.toColor()
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color(0xFFFAFAFA), RoundedCornerShape(16.dp))
            .border(0.5.dp, Divider, RoundedCornerShape(16.dp))
            .padding(48.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier.size(80.dp).background(lighter, CircleShape)
                .border(1.dp, border, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Icon(Icons.Filled.Print, contentDescription = null,
                modifier = Modifier.size(36.dp), tint = primary)
        }
        Text("Nenhuma impressora", modifier = Modifier.padding(top = 20.dp, bottom = 8.dp),
            color = Color(0xFF111827), fontSize = 18.sp, fontFamily = Montserrat,
            fontWeight = FontWeight.SemiBold, letterSpacing = 0.3.sp)
        // The 300dp cap keeps the hint a short centred paragraph inside the 48dp padding.
        Text("Adicione sua primeira impressora para começar a imprimir senhas",
            modifier = Modifier.widthIn(max = 300.dp), color = Color(0xFF6B7280),
            fontSize = 14.sp, fontFamily = OpenSans, letterSpacing = 0.2.sp,
            textAlign = TextAlign.Center)
    }
}

/**
 * Seção de direção de impressão (normal / 180°), separada por um divisor.
 */
@Composable
private fun PrintDirectionCard(upsideDown: Boolean, primary: Color, onChange: (Boolean) -> Unit) {
    // The top padding sits outside the divider, giving 20dp above the line and the 18dp spacer
    // below it; TestPrintCard uses the same spacing.
    Column(modifier = Modifier.fillMaxWidth().padding(top = 20.dp)) {
        Box(modifier = Modifier.fillMaxWidth().height(0.5.dp).background(Divider))
        Spacer(modifier = Modifier.size(18.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f).padding(end = 16.dp)) {
                Text(
                    "Direção da Impressão",
                    color = Color(0xFF111827),
                    fontSize = 16.sp,
                    fontFamily = Montserrat,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 0.2.sp,
                )
                // The description follows the current flag, so it always explains the mode that
                // will be used, not the one the user would switch to.
                Text(
                    if (upsideDown) "Invertida (180°) — use se a senha sair de cabeça para baixo"
                    else "Normal — a senha sai na orientação padrão da impressora",
                    modifier = Modifier.padding(top = 6.dp),
                    color = Color(0xFF6B7280),
                    fontSize = 13.sp,
                    fontFamily = OpenSans,
                    letterSpacing = 0.1.sp,
                )
            }
            // The switch is controlled: checked comes from the view model and onChange goes
            // straight to setUpsideDown, so it moves only once the view model publishes the new
            // value.
            Switch(
                checked = upsideDown,
                onCheckedChange = onChange,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = Color.White,
                    checkedTrackColor = primary,
                    uncheckedThumbColor = Color.White,
                    uncheckedTrackColor = Color(0xFFD1D5DB),
                    uncheckedBorderColor = Color(0xFFD1D5DB),
                ),
            )
        }
    }
}

/** Card inferior — teste de impressão do dispositivo padrão (botão Imprimir Teste). */
@Composable
private fun TestPrintCard(enabled: Boolean, printing: Boolean, onTestPrint: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().padding(top = 20.dp)) {
        Box(modifier = Modifier.fillMaxWidth().height(0.5.dp).background(Divider))
        Spacer(modifier = Modifier.size(18.dp))
        Text(
            "Teste de Impressão",
            color = Color(0xFF111827),
            fontSize = 16.sp,
            fontFamily = Montserrat,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 0.2.sp,
        )
        // enabled is true only when a default printer exists, so the hint tells the user what is
        // missing before the button can be used.
        Text(
            if (enabled) "Imprima uma página de teste para verificar a conexão"
            else "Selecione uma impressora padrão para realizar o teste",
            modifier = Modifier.padding(top = 6.dp, bottom = 16.dp),
            color = Color(0xFF6B7280),
            fontSize = 13.sp,
            fontFamily = OpenSans,
            letterSpacing = 0.1.sp,
        )
        val interaction = remember { MutableInteractionSource() }
        // The button is disabled while a test is running, so a second tap cannot start another
        // print. The container turns the Divider grey whenever it is disabled.
        Button(
            onClick = onTestPrint,
            enabled = enabled && !printing,
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color(0xFF059669),
                disabledContainerColor = Divider,
            ),
            contentPadding = PaddingValues(horizontal = 0.dp, vertical = 12.dp),
            interactionSource = interaction,
            modifier = Modifier.clickSound(interaction).fillMaxWidth(),
        ) {
            // The spinner appears only while printing; the label's start padding below adds the
            // 8dp gap only in that case.
            if (printing) {
                CircularProgressIndicator(
                    modifier = Modifier.size(18.dp),
                    color = Color.White,
                    strokeWidth = 2.dp,
                )
            }
            // The label colour depends only on enabled, not on printing; the button shows
            // "Imprimindo..." while a test is in progress.
            Text(
                if (printing) "Imprimindo..." else "Imprimir Teste",
                color = if (enabled) Color.White else Color(0xFF9CA3AF),
                fontSize = 15.sp,
                fontFamily = Montserrat,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 0.3.sp,
                modifier = Modifier.padding(start = if (printing) 8.dp else 0.dp),
            )
        }
    }
}

/** Dialog de seleção USB x Bluetooth. */
@Composable
private fun PrinterTypeDialog(onUsb: () -> Unit, onBluetooth: () -> Unit, onCancel: () -> Unit) {
    // Read here because Dialog opens a separate window whose content is still composed from this
    // point, so it sees the same theme locals.
    val primary = LocalThemeColors.current.primary.toColor()
    val lighter = LocalThemeColors.current.lighter.toColor()
    val border = LocalThemeColors.current.border.toColor()
    // Tapping outside the dialog or pressing back calls onCancel, the same as the Cancel button,
    // so every exit path clears showTypeDialog.
    Dialog(onDismissRequest = onCancel) {
        Surface(
            shape = RoundedCornerShape(24.dp),
            color = Color.White,
        ) {
            Column(
                modifier = Modifier.widthIn(max = 420.dp).padding(32.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // This circle is clipped before its background is drawn, unlike the header icon.
                Box(
                    modifier = Modifier
                        .size(72.dp)
                        .clip(CircleShape)
                        .background(lighter, CircleShape)
                        .border(1.dp, border, CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = Icons.Filled.Print,
                        contentDescription = null,
                        modifier = Modifier.size(36.dp),
                        tint = primary,
                    )
                }
                Spacer(modifier = Modifier.height(20.dp))
                Text(
                    "Adicionar impressora",
                    color = Color(0xFF111827),
                    fontSize = 26.sp,
                    fontFamily = Montserrat,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 0.4.sp,
                )
                Spacer(modifier = Modifier.height(24.dp))

                // Opções — Bluetooth primeiro, depois USB.
                Row(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                    // The two option buttons share weight(1f), so they are always equal in width
                    // whatever their label length.
                    Button(
                        onClick = onBluetooth,
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(28.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = lighter,
                            contentColor = primary,
                        ),
                        border = BorderStroke(0.5.dp, border),
                        contentPadding = PaddingValues(horizontal = 26.dp, vertical = 12.dp),
                    ) {
                        Icon(Icons.Filled.Bolt, contentDescription = null, modifier = Modifier.size(20.dp))
                        Text(
                            "Bluetooth",
                            modifier = Modifier.padding(start = 10.dp),
                            fontFamily = Montserrat,
                            fontWeight = FontWeight.SemiBold,
                            fontSize = 15.sp,
                            letterSpacing = 0.3.sp,
                        )
                    }
                    // Same styling as the Bluetooth button; only the icon, label and callback
                    // differ.
                    Button(
                        onClick = onUsb,
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(28.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = lighter,
                            contentColor = primary,
                        ),
                        border = BorderStroke(0.5.dp, border),
                        contentPadding = PaddingValues(horizontal = 26.dp, vertical = 12.dp),
                    ) {
                        Icon(Icons.Filled.Tablet, contentDescription = null, modifier = Modifier.size(20.dp))
                        Text(
                            "USB",
                            modifier = Modifier.padding(start = 10.dp),
                            fontFamily = Montserrat,
                            fontWeight = FontWeight.SemiBold,
                            fontSize = 15.sp,
                            letterSpacing = 0.3.sp,
                        )
                    }
                }
                Spacer(modifier = Modifier.height(26.dp))

                // Cancelar
                Button(
                    onClick = onCancel,
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFE31E66),
                        contentColor = Color.White,
                    ),
                    contentPadding = PaddingValues(horizontal = 26.dp, vertical = 11.dp),
                ) {
                    // The text colour is set again here even though the button already sets
                    // contentColor to white; both give the same result.
                    Text(
                        "Cancelar",
                        color = Color.White,
                        fontSize = 15.sp,
                        fontFamily = Montserrat,
                        fontWeight = FontWeight.SemiBold,
                        letterSpacing = 0.3.sp,
                    )
                }
            }
        }
    }
}
