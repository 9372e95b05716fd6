/*
 * Renders the kiosk's client registration screen from the state of a Hilt-provided
 * ClientRegisterViewModel and hands its navigation events to the NavHostController. Each
 * composition reads uiState. While a ticket is being created, only a loading view is shown.
 * Otherwise a scaffold holds a white card with the form content, plus an error dialog and a ticket
 * success dialog that close through the view model. Theme colors are converted once per theme and
 * passed down to the header badge, the fields and the back button. Back navigation pops to a route
 * kept in uiState and falls back to the totem list when that route is missing.
 */
package com.jalnolia.totem.ui.screens.clientregister

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.jalnolia.totem.navigation.Destinations
import com.jalnolia.totem.ui.common.DialogType
import com.jalnolia.totem.ui.common.KioskScreenScaffold
import com.jalnolia.totem.ui.common.LoadingScreen
import com.jalnolia.totem.ui.common.StyledDialog
import com.jalnolia.totem.ui.common.clickSound
import com.jalnolia.totem.ui.theme.LocalKioskColors
import com.jalnolia.totem.ui.theme.LocalKioskType
import com.jalnolia.totem.ui.theme.LocalThemeColors
import com.jalnolia.totem.ui.theme.toColor

/**
 * Entry composable of the screen. The default view model comes from hiltViewModel, so it is scoped
 * to the current navigation entry and keeps its state across recompositions.
 */
@Composable
fun ClientRegisterScreen(
    navController: NavHostController,
    viewModel: ClientRegisterViewModel = hiltViewModel(),
) {
    // Snapshot of the state for this composition. The navigation lambdas below read
    // viewModel.uiState again when they run, so they see the route current at that moment rather
    // than this captured value.
    val state = viewModel.uiState

    val theme = LocalThemeColors.current
    // Keyed on theme, so the toColor conversions run again only when a different theme value
    // arrives, not on every recomposition.
    val primaryColor = remember(theme) { theme.primary.toColor() }
    // Fill color of the header's circular badge.
    val lighterColor = remember(theme) { theme.lighter.toColor() }
    // Outline color of the header's circular badge; it is also passed on to the form content.
    val borderColor = remember(theme) { theme.border.toColor() }

    // ── Navigation events ─────────────────────────────────────────────────
    LaunchedEffect(Unit) {
        // Keyed on Unit, so collection starts once when the screen enters composition and is
        // cancelled when it leaves. It sits above the isCreatingTicket return on purpose. If it
        // were placed after that return, the effect would leave composition during loading, and
        // collection would stop and restart once loading ended.
        viewModel.navEvents.collect(NavEventCollector(navController, viewModel))
    }

    // ── Ticket creation loading overlay ───────────────────────────────────
    if (state.isCreatingTicket) {
        // While a ticket is being created, the whole screen is replaced by the loading view tinted
        // with the theme's primary color.
        LoadingScreen(mensagem = "Processando senha...", corFundo = primaryColor)
        // Returning here skips the scaffold and both dialogs. An error or success message set
        // during ticket creation therefore appears only after isCreatingTicket turns false.
        return
    }

    // Unlike the navigation events, which target restRoute, the scaffold's inactivity timeout
    // targets homeRoute, with the same "totens" fallback.
    val onHomeBack:  () -> Unit = {
        if (!navController.popBackStack(viewModel.uiState.homeRoute, false, false)) {
            // Reached only when homeRoute is not on the back stack. If the totem list is missing
            // too, this call pops nothing and the stack is left unchanged.
            navController.popBackStack(Destinations.TOTENS, false, false)
        }
    }

    // onHomeBack is passed as a lambda, so the route lookup happens when the timeout fires, not
    // when the scaffold is composed.
    KioskScreenScaffold(
        onInactivityTimeout = onHomeBack,
    ) {
        // ── Root container of the register screen ───────────────────────────
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(LocalKioskColors.current.screen),
        ) {
            // ── Content column ──────────────────────────────────────────────
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .windowInsetsPadding(WindowInsets.statusBars)
                    // imePadding() here makes the inner white card shrink when the keyboard
                    // opens, moving the bottom rounded corners to just above the keyboard edge.
                    .imePadding()
                    .padding(20.dp),
            ) {
                // ── Main white card ─────────────────────────────────────────
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    shape    = RoundedCornerShape(24.dp),
                    color    = Color.White,
                    border   = BorderStroke(0.5.dp, Color(0xFFE5E7EB)),
                ) {
                    // Header, name plus the fields the form lists, "Cadastrar e Continuar" and the
                    // card's own back button, which pops one entry.
                    ClientRegisterContent(primaryColor, navController, lighterColor, borderColor, state, viewModel)
                }
            }
        }
    }

    // ── Error dialog ──────────────────────────────────────────────────────
    StyledDialog(
        show        = state.errorMessage != null,
        title       = "Erro",
        message     = state.errorMessage.orEmpty(),
        onConfirm   = viewModel::dismissError,
        type        = DialogType.ERROR,
    )

    // ── Success dialog ────────────────────────────────────────────────────
    StyledDialog(
        show        = state.ticketSuccess != null,
        title       = "Senha Gerada",
        message     = state.ticketSuccess?.let { t ->
            "Serviço: ${t.service}\nSenha: ${t.code}\nTipo de atendimento: ${t.priority}\nData: ${t.date}"
        }.orEmpty(),
        onConfirm   = viewModel::confirmTicketSuccess,
        type        = DialogType.SUCCESS,
    )
}

// Suffix appended to the labels of mandatory fields.
internal fun requiredMark(required: Boolean): String = if (required) " *" else ""

// ── Form field ────────────────────────────────────────────────────────────────

@Composable
internal fun RegisterField(
    label:               String,
    value:               String,
    onValueChange:       (String) -> Unit,
    supportingText:      String?,
    accent:              Color,
    placeholder:         String,
    keyboardType:        KeyboardType              = KeyboardType.Text,
    capitalization:      KeyboardCapitalization    = KeyboardCapitalization.None,
    visualTransformation: VisualTransformation     = VisualTransformation.None,
) {
    // The label, the input and the optional message share this full-width column. Its 16dp bottom
    // padding spaces the stacked fields apart.
    Column(modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp)) {
        // Field label
        Text(
            text          = label,
            fontSize      = LocalKioskType.current.fieldLabel,
            fontWeight    = FontWeight.Medium,
            color         = Color(0xFF1F2937),
            modifier      = Modifier.padding(bottom = 8.dp),
        )
        // One supportingText value drives both the error border and the message under the field.
        // Null means the field is valid, and any non-null text switches isError on and displays
        // it. singleLine keeps the input to one line, so Enter does not insert a line break.
        OutlinedTextField(
            value                 = value,
            onValueChange         = onValueChange,
            modifier              = Modifier.fillMaxWidth(),
            // Input text
            textStyle             = LocalTextStyle.current.copy(fontSize = LocalKioskType.current.fieldInput),
            placeholder           = {
                // Placeholder
                Text(text = placeholder, color = Color(0xFF9CA3AF), fontSize = LocalKioskType.current.fieldInput)
            },
            isError               = supportingText != null,
            visualTransformation  = visualTransformation,
            keyboardOptions       = KeyboardOptions(
                keyboardType   = keyboardType,
                capitalization = capitalization,
            ),
            singleLine            = true,
            shape                 = RoundedCornerShape(12.dp),
            colors                = OutlinedTextFieldDefaults.colors(
                focusedTextColor        = Color(0xFF111827),
                unfocusedTextColor      = Color(0xFF111827),
                cursorColor             = accent,
                focusedBorderColor      = accent,
                unfocusedBorderColor    = Color(0xFFD1D5DB),
                errorBorderColor        = Color(0xFFEF4444),
            ),
        )
        // The message is drawn only when there is one, so a valid field takes no extra space below
        // its input beyond the column's bottom padding.
        if (supportingText != null) {
            // This text uses a fixed 13sp size instead of a LocalKioskType entry, so it does not
            // follow changes to the kiosk type scale.
            Text(
                text     = supportingText,
                color    = Color(0xFFEF4444),
                fontSize = 13.sp,
                modifier = Modifier.padding(top = 6.dp),
            )
        }
    }
}

// ── Header ────────────────────────────────────────────────────────────────────

@Composable
internal fun Header(accent: Color, lighter: Color, border: Color) {
    // Centers the badge, title, subtitle and accent bar. The 28dp bottom padding separates the
    // header from the form fields below it.
    Column(
        modifier              = Modifier.fillMaxWidth().padding(bottom = 28.dp),
        horizontalAlignment   = Alignment.CenterHorizontally,
    ) {
        // The fill and the outline both use CircleShape, so the 64dp box draws as a filled circle
        // with a matching ring. The 32dp icon sits centered inside, at half the badge's width.
        Box(
            modifier = Modifier
                .size(64.dp)
                .background(lighter, CircleShape)
                .border(1.dp, border, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // A null contentDescription marks the icon as decorative for accessibility services.
            // The title text below carries the meaning.
            Icon(
                imageVector       = Icons.Filled.PersonAdd,
                contentDescription = null,
                modifier          = Modifier.size(32.dp),
                tint              = accent,
            )
        }
        // Screen title
        Text(
            text          = "Cadastro de Cliente",
            fontSize      = LocalKioskType.current.screenTitle,
            fontWeight    = FontWeight.SemiBold,
            color         = Color(0xFF111827),
            textAlign     = TextAlign.Center,
            modifier      = Modifier.padding(top = 20.dp, bottom = 12.dp),
        )
        // Screen subtitle
        Text(
            text      = "Preencha suas informações para continuar",
            fontSize  = LocalKioskType.current.screenSubtitle,
            color     = Color(0xFF6B7280),
            textAlign = TextAlign.Center,
        )
        // Short divider under the subtitle: a 60 by 3dp bar in the accent color at 25% opacity,
        // with 2dp rounded ends, placed 20dp below the subtitle.
        Box(
            modifier = Modifier
                .padding(top = 20.dp)
                .size(width = 60.dp, height = 3.dp)
                .background(accent.copy(alpha = 0.25f), RoundedCornerShape(2.dp)),
        )
    }
}

// ── "Voltar" back button ──────────────────────────────────────────────────────

@Composable
internal fun BackButton(
    accent:   Color,
    onClick:  () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Shared with the Surface so clickSound reacts to its presses.
    val interactionSource = remember { MutableInteractionSource() }
    // The clickable Surface overload handles the press and its indication. The caller's modifier
    // comes first in the chain, so its layout settings apply before clickSound is attached.
    Surface(
        onClick           = onClick,
        modifier          = modifier.clickSound(interactionSource),
        shape             = RoundedCornerShape(28.dp),
        color             = accent,
        interactionSource = interactionSource,
    ) {
        // The padding around the label sets the button's size: 28dp on each side horizontally and
        // 10dp vertically. Together with the 28dp corner radius, this gives the button fully
        // rounded ends.
        Text(
            text       = "Voltar",
            color      = Color.White,
            // Button label
            fontSize   = LocalKioskType.current.backButton,
            fontWeight = FontWeight.SemiBold,
            modifier   = Modifier.padding(horizontal = 28.dp, vertical = 10.dp),
        )
    }
}

// popBackStack(route, inclusive = false, saveState = false) returns false when the route is not on
// the back stack. In that case it falls back to "totens". The route is read from
// viewModel.uiState at call time, so the latest value is used.
internal fun NavHostController.returnToStart(viewModel: ClientRegisterViewModel) {
    // Pop back to the rest route, falling back to the totem list.
    if (!popBackStack(viewModel.uiState.restRoute, false, false)) {
        // The result of this second pop is ignored. If the totem list is not on the back stack
        // either, nothing is popped and the current screen stays.
        popBackStack(Destinations.TOTENS, false, false)
    }
}
