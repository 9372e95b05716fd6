/*
 * Shows the screen that finds Bluetooth or USB printers and lets the user add one. On entry it
 * checks the platform permission and either scans at once or asks for it. A refusal raises an
 * in-app notice, and an ON_RESUME observer scans once the permission turns up later. The list area
 * shows one of three cases from the view model's scanDone flag and device list: full spinner,
 * empty notice, or device rows. Connect, alert and back actions go to the view model or the nav
 * controller.
 */
package com.jalnolia.totem.ui.screens.printeradd

import android.app.Activity
import android.content.Context
import android.content.IntentFilter
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.material.icons.filled.Tablet
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavHostController
import com.jalnolia.totem.domain.model.PrinterDevice
import com.jalnolia.totem.ui.common.StyledDialog
import com.jalnolia.totem.ui.common.clickSound
import com.jalnolia.totem.ui.common.soundClickable
import com.jalnolia.totem.ui.theme.LocalThemeColors
import com.jalnolia.totem.ui.theme.toColor
import com.jalnolia.totem.util.BluetoothPermissions
import com.jalnolia.totem.util.UsbPermissions
import com.jalnolia.totem.util.findActivity

/**
 * Tela "Adicionar Bluetooth/USB" — escaneia ao entrar e lista dispositivos
 * encontrados.
 */
@Composable
fun PrinterAddScreen(navController: NavHostController, viewModel: PrinterAddViewModel = hiltViewModel()) {
    val colors = LocalThemeColors.current
    val uiState = viewModel.uiState
    val isBt = viewModel.isBluetooth
    // The Bluetooth screen uses a fixed blue palette and the USB screen follows the theme colors,
    // so the header, rows, empty notice and spinners all share one accent set chosen here.
    val accent = if (isBt) Color(0xFF3B82F6) else colors.primary.toColor()
    val accentBg = if (isBt) Color(0xFFDBEAFE) else colors.lighter.toColor()
    val accentBorder = if (isBt) Color(0xFFBFDBFE) else colors.border.toColor()
    val icon = if (isBt) Icons.Filled.Bolt else Icons.Filled.Tablet

    // Permissões: dispara o diálogo do sistema ao entrar; se negada, mostra nosso
    // aviso (BluetoothPermissionDialog / UsbPermissionDialog).
    val ctx = LocalContext.current
    // act may be null; the denial handler and the ON_RESUME recheck both treat a null activity as
    // "no activity to query or observe".
    val act = ctx.findActivity()
    // The MutableState object is kept apart from the delegated var so the same state can be handed
    // to permissionRecheckOnResume, which clears it from outside this composable.
    val btDeniedState = remember { mutableStateOf(false) }
    var btDenied by btDeniedState
    var btDeniedForever by remember { mutableStateOf(false) }
    // The launcher callback handles both the first system prompt from the entry check and the one
    // re-launched by the dialog's "Permitir".
    val btPermLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
    ) { result ->
        if (result.values.isEmpty() || result.values.all { it }) {
            btDenied = false
            viewModel.scanBluetooth()
        } else {
            // After a refusal, a false rationale flag is read as "denied for good", which switches
            // the dialog to the Settings variant; with no activity it stays the plain variant.
            btDeniedForever = act != null && !BluetoothPermissions.shouldShowRationale(act)
            btDenied = true
            viewModel.onBluetoothPermissionDenied()
        }
    }
    // Same split as the Bluetooth state: the raw MutableState goes to the USB receiver and the
    // recheck, while usbDenied drives the dialog.
    val usbDeniedState = remember { mutableStateOf(false) }
    var usbDenied by usbDeniedState

    // Receiver do retorno da permissão USB. Fica registrado enquanto a tela está
    // visível (independente de onResume).
    if (!isBt) {
        // Keyed on Unit, so the receiver is registered once when the USB screen enters composition
        // and stays registered across recompositions until the screen leaves.
        DisposableEffect(Unit) {
            // A refusal opens our USB dialog, ends the scan and arms the ON_RESUME recheck below.
            val receiver = PrinterAddUsbReceiver(ctx, viewModel, usbDeniedState)
            // Not exported, so other apps cannot deliver the permission action to this receiver.
            ContextCompat.registerReceiver(
                ctx, receiver, IntentFilter(UsbPermissions.ACTION_USB_PERMISSION),
                ContextCompat.RECEIVER_NOT_EXPORTED,
            )
            // Returned as the effect result, so its disposal runs when the screen leaves
            // composition; it gets the same context and receiver that were registered.
            PrinterAddReceiverDisposable(this, ctx, receiver)
        }
    }

    // Ao entrar: confere a permissão e só escaneia se concedida. Senão, pede a permissão.
    LaunchedEffect(Unit) {
        // Runs once per entry into composition, not on recomposition. When the permission is
        // missing, no scan starts here; the Bluetooth scan waits for the launcher callback and the
        // USB scan waits for the receiver or the ON_RESUME recheck.
        if (isBt) {
            if (BluetoothPermissions.granted(ctx)) viewModel.scanBluetooth()
            else btPermLauncher.launch(BluetoothPermissions.required())
        } else {
            if (UsbPermissions.granted(ctx)) viewModel.scanUsb() else UsbPermissions.request(ctx)
        }
    }

    // Ao voltar para a tela (ON_RESUME), reconfere a permissão pendente e escaneia
    // se ela já foi concedida.
    // Keyed on the activity: if it changes, the observer moves from the old lifecycle to the
    // new one.
    DisposableEffect(act) {
        // The effect result comes back from the helper, so disposing or re-keying removes the
        // observer from the lifecycle it was added to.
        permissionRecheckOnResume(act, isBt, ctx, viewModel, btDeniedState, usbDeniedState, this)
    }

    // The two flags split the not-done phase by list size. For example, scanDone=false with 0
    // devices gives the full-screen spinner, and scanDone=false with 3 devices gives the list plus
    // the small "buscando…" spinner. With scanDone=true, neither flag is set.
    val scanning = !uiState.scanDone && uiState.devices.isEmpty()
    val stillScanning = !uiState.scanDone && uiState.devices.isNotEmpty()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.light.toColor())
            .windowInsetsPadding(WindowInsets.statusBars),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The background is drawn before clip, and the click comes after it, so the press
            // feedback is confined to the 40dp circle.
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .background(Color(0xFFF3F4F6), CircleShape)
                    .clip(CircleShape)
                    .soundClickable { navController.popBackStack() },
                contentAlignment = Alignment.Center,
            ) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Voltar", tint = Color(0xFF374151))
            }
        }

        // weight(1f) gives the card all height left under the back-button bar.
        Surface(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(24.dp),
            shape = RoundedCornerShape(24.dp),
            color = Color.White,
            border = BorderStroke(0.5.dp, Color(0xFFE5E7EB)),
        ) {
            Column(modifier = Modifier.fillMaxSize().padding(24.dp)) {
                // Cabeçalho do conteúdo.
                Column(
                    modifier = Modifier.fillMaxWidth().padding(bottom = 32.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Box(
                        modifier = Modifier
                            .size(64.dp)
                            .background(accentBg, RoundedCornerShape(16.dp))
                            .border(1.dp, accentBorder, RoundedCornerShape(16.dp)),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(icon, contentDescription = null, modifier = Modifier.size(32.dp), tint = accent)
                    }
                    Text(
                        "Dispositivos ${if (isBt) "Bluetooth" else "USB"}",
                        color = Color(0xFF111827),
                        fontSize = 28.sp,
                        fontWeight = FontWeight.SemiBold,
                        modifier = Modifier.padding(top = 16.dp),
                    )
                    Row(
                        modifier = Modifier.padding(top = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // The count is shown in every phase, so it reads 0 while the first scan is
                        // still running.
                        Text(
                            "${uiState.devices.size} dispositivos encontrados",
                            color = Color(0xFF6B7280),
                            fontSize = 15.sp,
                        )
                        if (stillScanning) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(14.dp),
                                color = accent,
                                strokeWidth = 2.dp,
                            )
                            Text("buscando…", color = Color(0xFF9CA3AF), fontSize = 13.sp)
                        }
                    }
                }

                when {
                    scanning -> Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            CircularProgressIndicator(color = accent)
                            Text(
                                "Buscando impressoras...",
                                color = Color(0xFF6B7280),
                                fontSize = 16.sp,
                                modifier = Modifier.padding(top = 24.dp),
                            )
                        }
                    }

                    // Reached only when scanDone is true, because the first branch already covers
                    // the not-done, empty case.
                    uiState.devices.isEmpty() -> EmptyDevices(isBt, accent, accentBg, accentBorder, icon)

                    else -> LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                        // Rows are keyed by address, falling back to target when address is null.
                        // LazyColumn keys must be unique, so two devices with the same key would
                        // break the list.
                        items(uiState.devices, key = { it.address ?: it.target }) { device ->
                            DeviceRow(
                                device = device,
                                accent = accent, accentBg = accentBg, accentBorder = accentBorder,
                                icon = icon,
                                onConnect = { viewModel.addPrinter(device) },
                            )
                        }
                    }
                }
            }
        }
    }

    // Popup de alerta; ao confirmar, pode voltar à tela anterior.
    uiState.alert?.let { alert ->
        StyledDialog(
            show = true,
            title = alert.title,
            message = alert.message,
            onConfirm = {
                viewModel.dismissAlert()
                if (alert.popOnConfirm) navController.popBackStack()
            },
            type = alert.dialogType,
        )
    }

    // Permissão de Bluetooth: primeira vez apenas explica (o "Permitir" abre o
    // diálogo do sistema); "negado para sempre" abre Configurações para ativar lá.
    if (btDenied) {
        // The dialog stays up after "Permitir" until the launcher result or the ON_RESUME recheck
        // clears btDenied. After "Abrir Configurações", only the recheck can clear it, once the
        // user returns with the permission granted.
        BluetoothPermissionDialog(
            message = if (btDeniedForever)
                "A permissão de Bluetooth foi negada. Para buscar e conectar impressoras, ative-a nas configurações do app (Permissões → Dispositivos próximos)."
            else
                "O SIGA Totem precisa da permissão de Bluetooth para buscar e conectar impressoras.",
            confirmLabel = if (btDeniedForever) "Abrir Configurações" else "Permitir",
            onConfirm = {
                if (btDeniedForever) ctx.startActivity(BluetoothPermissions.appSettingsIntent(ctx))
                else btPermLauncher.launch(BluetoothPermissions.required())
            },
            onCancel = { btDenied = false; navController.popBackStack() },
        )
    }

    // Permissão de USB: confirma e pede a permissão de USB de novo.
    if (usbDenied) {
        // "Permitir" hides the dialog before asking again. The next answer arrives through the
        // registered receiver, which can raise the dialog again on another refusal.
        UsbPermissionDialog(
            message = "O SIGA Totem precisa de acesso à impressora USB para buscar, conectar e imprimir.",
            confirmLabel = "Permitir",
            onConfirm = { usbDenied = false; UsbPermissions.request(ctx) },
            onCancel = { usbDenied = false; navController.popBackStack() },
        )
    }
}

/**
 * The ON_RESUME recheck of [PrinterAddScreen]: [bluetoothDeniedState] is the pending Bluetooth denial
 * (used when [isBluetooth], the Bluetooth screen, is set), [usbDeniedState] the pending USB refusal.
 */
internal fun permissionRecheckOnResume(
    activity: Activity?,
    isBluetooth: Boolean,
    context: Context,
    viewModel: PrinterAddViewModel,
    bluetoothDeniedState: MutableState<Boolean>,
    usbDeniedState: MutableState<Boolean>,
    scope: DisposableEffectScope,
): DisposableEffectResult {
    // A null activity, or one that is not a LifecycleOwner, gives a null lifecycle, so no observer
    // is added and the recheck never fires.
    val lifecycle = (activity as? LifecycleOwner)?.lifecycle
    // All events but ON_RESUME are ignored. When added to an already resumed lifecycle, the
    // observer is caught up with an ON_RESUME at once; at first entry the denial flags are still
    // false, so nothing happens.
    val observer = LifecycleEventObserver { _, event ->
        if (event != Lifecycle.Event.ON_RESUME) return@LifecycleEventObserver
        // A scan starts only when all three hold: this screen's type matches, a denial is pending,
        // and the permission is now granted. For example, Bluetooth denied, then enabled in
        // Settings, then return: the flag clears and scanBluetooth runs. Without a pending denial,
        // resuming never rescans.
        if (isBluetooth && bluetoothDeniedState.value && BluetoothPermissions.granted(context)) {
            // Clearing the flag first hides the dialog and stops a later resume from starting a
            // second scan.
            bluetoothDeniedState.value = false
            viewModel.scanBluetooth()
        } else if (!isBluetooth && usbDeniedState.value && UsbPermissions.granted(context)) {
            usbDeniedState.value = false
            viewModel.scanUsb()
        }
    }
    lifecycle?.addObserver(observer)
    // The lifecycle may be null here; the disposable receives it as is, together with the observer
    // to detach.
    return PrinterAddLifecycleDisposable(lifecycle, observer)
}

/**
 * The Bluetooth notice uses the same fixed blue as the Bluetooth screen accent and passes its own
 * cancel-button label.
 */
@Composable
internal fun BluetoothPermissionDialog(
    message: String,
    confirmLabel: String,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) {
    PermissionDialog(message, confirmLabel, Color(0xFF3B82F6), onConfirm, onCancel) {
        BluetoothPermissionDialogButtonLabel()
    }
}

/**
 * The USB notice takes its accent from the theme primary, the same source as the USB screen
 * accent.
 */
@Composable
internal fun UsbPermissionDialog(
    message: String,
    confirmLabel: String,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) {
    PermissionDialog(message, confirmLabel, LocalThemeColors.current.primary.toColor(), onConfirm, onCancel) {
        UsbPermissionDialogButtonLabel()
    }
}

/** Permission notice: the message, "Voltar" ([cancelLabel]) and the confirm action. */
@Composable
private fun PermissionDialog(
    message: String,
    confirmLabel: String,
    accent: Color,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    cancelLabel: @Composable RowScope.() -> Unit,
) {
    // Back press counts as "Voltar"; an outside tap does nothing.
    Dialog(onDismissRequest = onCancel, properties = DialogProperties(dismissOnClickOutside = false)) {
        // The width stays between 280dp and 420dp whatever the message length; the height follows
        // the content.
        Surface(
            modifier = Modifier.widthIn(min = 280.dp, max = 420.dp),
            shape = RoundedCornerShape(16.dp),
            color = Color.White,
        ) {
            Column(modifier = Modifier.padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    message,
                    modifier = Modifier.padding(bottom = 24.dp),
                    color = Color(0xFF374151),
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                )
                // Both buttons take weight(1f), so they split the row into equal halves with a
                // 12dp gap.
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // The same remembered interaction source goes to clickSound and to the Button,
                    // so the sound modifier sees this button's own presses; remember keeps that
                    // source across recompositions.
                    val cancelInteraction = remember { MutableInteractionSource() }
                    Button(
                        onClick = onCancel,
                        modifier = Modifier.clickSound(cancelInteraction).weight(1f),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF6B7280)),
                        interactionSource = cancelInteraction,
                        content = cancelLabel,
                    )
                    val confirmInteraction = remember { MutableInteractionSource() }
                    Button(
                        onClick = onConfirm,
                        modifier = Modifier.clickSound(confirmInteraction).weight(1f),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = accent),
                        interactionSource = confirmInteraction,
                    ) {
                        // maxLines = 1 keeps a long label such as "Abrir Configurações" on one
                        // line inside the half-width button.
                        Text(confirmLabel, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
                    }
                }
            }
        }
    }
}

/**
 * One found device as a card row. The type label comes from the device's own isBluetooth, not the
 * screen's mode, and "Conectar" only calls onConnect, which the screen wires to
 * viewModel.addPrinter.
 */
@Composable
internal fun DeviceRow(
    device: PrinterDevice,
    accent: Color,
    accentBg: Color,
    accentBorder: Color,
    icon: ImageVector,
    onConnect: () -> Unit,
) {
    Surface(
        shape = RoundedCornerShape(12.dp),
        color = Color.White,
        border = BorderStroke(0.5.dp, Color(0xFFE5E7EB)),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Box(
                modifier = Modifier
                    .size(42.dp)
                    .background(accentBg, RoundedCornerShape(10.dp))
                    .border(0.5.dp, accentBorder, RoundedCornerShape(10.dp)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = accent)
            }
            // weight(1f) lets the name column take the free width, which pushes the Connect button
            // to the right edge.
            Column(modifier = Modifier.weight(1f)) {
                Text(device.deviceName, color = Color(0xFF111827), fontSize = 14.sp, fontWeight = FontWeight.Medium)
                Text(
                    if (device.isBluetooth) "Bluetooth" else "USB",
                    color = Color(0xFF6B7280),
                    fontSize = 11.sp,
                )
            }
            // The Connect button pairs clickSound with its own remembered interaction source, in
            // the same way as the dialog buttons.
            val btnInteraction = remember { MutableInteractionSource() }
            Button(
                onClick = onConnect,
                modifier = Modifier.clickSound(btnInteraction),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(containerColor = accent),
                interactionSource = btnInteraction,
            ) { Text("Conectar") }
        }
    }
}

/**
 * Notice for a finished scan that found nothing; isBluetooth only picks the hint line, and the
 * accent values style the round icon badge.
 */
@Composable
private fun EmptyDevices(
    isBluetooth: Boolean,
    accent: Color,
    accentBg: Color,
    accentBorder: Color,
    icon: ImageVector,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFFFAFAFA), RoundedCornerShape(16.dp))
            .border(0.5.dp, Color(0xFFE5E7EB), RoundedCornerShape(16.dp))
            .padding(40.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .size(80.dp)
                .background(accentBg, CircleShape)
                .border(1.dp, accentBorder, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(40.dp), tint = accent)
        }
        Text(
            "Nenhuma impressora encontrada",
            color = Color(0xFF111827),
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.padding(top = 20.dp, bottom = 8.dp),
        )
        // The hint differs by screen type: a Bluetooth-on reminder for Bluetooth, and a check that
        // the printer is connected for USB.
        Text(
            if (isBluetooth) "Certifique-se de que o Bluetooth está ativado"
            else "Certifique-se de que a impressora está conectada",
            color = Color(0xFF6B7280),
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
        )
    }
}
