/*
 * Shows the kiosk client-search screen: a white card with a back button, a header, a masked search
 * field and its search action, plus three dialogs driven by the view model's UI state.
 * ClientSearchScreen reads uiState and searchType from the view model and hands navigation events
 * to a NavEventCollector while the screen is composed. While a ticket is being created, it shows a
 * loading view in place of everything else. SearchField, Header and BackButton are small pieces
 * set up by SearchType and theme colors. The inactivity timeout and returnToStart both pop back to
 * a route held in state, and fall back to the TOTENS destination when that pop fails.
 */
package com.jalnolia.totem.ui.screens.clientsearch

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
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
import com.jalnolia.totem.util.CPF_MASK
import com.jalnolia.totem.util.MaskVisualTransformation
import com.jalnolia.totem.util.PHONE_MASK

@Composable
fun ClientSearchScreen(
    navController: NavHostController,
    viewModel: ClientSearchViewModel = hiltViewModel()
) {
    // state is read once per composition. The timeout lambda below reads viewModel.uiState again
    // when it fires, so it uses the route current at that moment rather than this captured value.
    val state = viewModel.uiState
    val type = viewModel.searchType
    val themeColors = LocalThemeColors.current
    // Keyed on themeColors, so each toColor conversion runs again only when the theme colors
    // object changes, not on every recomposition.
    val primary = remember(themeColors) { themeColors.primary.toColor() }
    val lighter = remember(themeColors) { themeColors.lighter.toColor() }
    val borderColor = remember(themeColors) { themeColors.border.toColor() }

    // The Unit key starts the collection once, when the screen enters composition, and keeps it
    // running across recompositions. The coroutine is cancelled when the screen leaves
    // composition.
    LaunchedEffect(Unit) {
        viewModel.navEvents.collect(NavEventCollector(navController, viewModel))
    }

    // The early return skips the scaffold and all three dialogs. A dialog whose state is already
    // set stays hidden until isCreatingTicket turns false.
    if (state.isCreatingTicket) {
        LoadingScreen(mensagem = "Processando senha...", corFundo = primary)
        return
    }

    // popBackStack returns false when homeRoute is not on the back stack; only then is TOTENS
    // tried. With inclusive = false, the target destination stays on top instead of being removed.
    KioskScreenScaffold(
        onInactivityTimeout = {
            val popped = navController.popBackStack(viewModel.uiState.homeRoute, inclusive = false)
            if (!popped) navController.popBackStack(Destinations.TOTENS, inclusive = false)
        },
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(LocalKioskColors.current.screen)
        ) {
            // Order matters here: status-bar insets come first, then imePadding shrinks the card
            // above the on-screen keyboard, then the 20dp margin is applied inside that area.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .windowInsetsPadding(WindowInsets.statusBars)
                    .imePadding()
                    .padding(20.dp)
            ) {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    shape = RoundedCornerShape(24.dp),
                    color = Color.White,
                    border = BorderStroke(0.5.dp, Color(0xFFE5E7EB))
                ) {
                    // Back button, header, the search field (the value in state is what the user
                    // typed; the mask only changes how it is displayed), its error and "Buscar".
                    ClientSearchScreenContent(primary, navController, type, lighter, borderColor, state, viewModel)()
                }
            }
        }
    }

    // Each of the three dialogs is shown only while its state field is non-null. The empty-string
    // fallback only fills the message parameter when show is false. "Sim" calls confirmRegister
    // and "Não" calls dismissNotFound.
    StyledDialog(
        show = state.notFoundMessage != null,
        title = "Cliente não encontrado",
        message = state.notFoundMessage ?: "",
        onConfirm = viewModel::confirmRegister,
        onCancel = viewModel::dismissNotFound,
        confirmText = "Sim",
        cancelText = "Não",
        type = DialogType.INFO
    )

    // Has a single confirm action, dismissError, and no cancel button.
    StyledDialog(
        show = state.errorMessage != null,
        title = "Erro",
        message = state.errorMessage ?: "",
        onConfirm = viewModel::dismissError,
        type = DialogType.ERROR
    )

    // Puts the four ticket fields on separate lines, for example service, code, priority and date,
    // each after its Portuguese label.
    StyledDialog(
        show = state.ticketSuccess != null,
        title = "Senha Gerada",
        message = state.ticketSuccess?.let {
            "Serviço: ${it.service}\nSenha: ${it.code}\nTipo de atendimento: ${it.priority}\nData: ${it.date}"
        } ?: "",
        onConfirm = viewModel::confirmTicketSuccess,
        type = DialogType.SUCCESS
    )
}

@Composable
internal fun SearchField(
    value: String,
    onValueChange: (String) -> Unit,
    type: SearchType,
    isError: Boolean,
    primary: Color
) {
    OutlinedTextField(
        value           = value,
        onValueChange   = onValueChange,
        modifier        = Modifier.fillMaxWidth(),
        placeholder     = {
            Text(
                text     = when {
                    // This uses isCpf rather than equality, so every CPF-type search shares this
                    // placeholder, mask and numeric keyboard.
                    type.isCpf                  -> "000.000.000-00"
                    // isCpf is checked before PHONE in both this branch and the mask branch below,
                    // so a type matching both would be treated as CPF.
                    type == SearchType.PHONE    -> "(00) 00000-0000"
                    else                        -> "email@exemplo.com"
                },
                color    = Color(0xFF9CA3AF),
                fontSize = LocalKioskType.current.fieldInput
            )
        },
        isError = isError,
        visualTransformation = when {
            // The mask only reformats what is drawn; the cursor and the text passed to
            // onValueChange still work on the unmasked value.
            type.isCpf                  -> MaskVisualTransformation(CPF_MASK)
            type == SearchType.PHONE    -> MaskVisualTransformation(PHONE_MASK)
            else                        -> VisualTransformation.None
        },
        keyboardOptions = KeyboardOptions(
            keyboardType = when (type) {
                // Only EMAIL and PHONE get their own keyboards. The else branch gives the numeric
                // keyboard to every other SearchType.
                SearchType.EMAIL  -> KeyboardType.Email
                SearchType.PHONE  -> KeyboardType.Phone
                else              -> KeyboardType.Number
            }
        ),
        singleLine = true,
        shape      = RoundedCornerShape(12.dp),
        textStyle  = LocalTextStyle.current.copy(fontSize = LocalKioskType.current.fieldInput),
        colors     = OutlinedTextFieldDefaults.colors(
            focusedTextColor         = Color(0xFF111827),
            unfocusedTextColor       = Color(0xFF111827),
            cursorColor              = primary,
            focusedBorderColor       = primary,
            unfocusedBorderColor     = Color(0xFFD1D5DB),
            errorBorderColor         = Color(0xFFEF4444)
        )
    )
}

@Composable
internal fun Header(type: SearchType, primary: Color, lighter: Color, borderColor: Color) {
    // Only PHONE and EMAIL are named, so any other SearchType falls through to the CPF subtitle.
    val subtitle = when (type) {
        SearchType.PHONE -> "Digite seu telefone para continuar"
        SearchType.EMAIL -> "Digite seu email para continuar"
        else             -> "Digite seu CPF para continuar"
    }
    Column(
        modifier = Modifier.fillMaxWidth().padding(bottom = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A 64dp circle filled with the lighter theme color and outlined in the border color, with
        // a 32dp search icon in primary. The icon has a null content description.
        Box(
            modifier = Modifier
                .size(64.dp)
                .background(lighter, CircleShape)
                .border(1.dp, borderColor, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Icon(Icons.Default.Search, null, Modifier.size(32.dp), tint = primary)
        }
        Text(
            text = "Identifique-se",
            color = Color(0xFF111827), fontSize = LocalKioskType.current.screenTitle,
            fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center,
            modifier = Modifier.padding(top = 20.dp, bottom = 12.dp)
        )
        Text(
            text = subtitle,
            color = Color(0xFF6B7280), fontSize = LocalKioskType.current.screenSubtitle, textAlign = TextAlign.Center
        )
        // A decorative 60 by 3 dp bar in primary at 25% alpha, set 20dp below the subtitle.
        Box(
            modifier = Modifier
                .padding(top = 20.dp)
                .size(60.dp, 3.dp)
                .background(primary.copy(alpha = 0.25f), RoundedCornerShape(2.dp))
        )
    }
}

@Composable
internal fun BackButton(color: Color, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // One remembered source is passed to both clickSound and the Surface, so the modifier sees
    // exactly the presses the Surface emits. Remembering it keeps the same source across
    // recompositions.
    val source = remember { MutableInteractionSource() }
    Surface(
        onClick           = onClick,
        modifier          = modifier.clickSound(source),
        shape             = RoundedCornerShape(28.dp),
        color             = color,
        interactionSource = source
    ) { Box(Modifier.size(56.dp), contentAlignment = Alignment.Center) { Icon(Icons.Default.ArrowBack, null, tint = Color.White) } }
}

/**
 * Differs from the inactivity timeout in using restRoute instead of homeRoute. If restRoute is not
 * on the back stack, popBackStack returns false and the stack is popped back to TOTENS instead,
 * again keeping that destination.
 */
internal fun returnToStart(navController: NavHostController, viewModel: ClientSearchViewModel) {
    val popped = navController.popBackStack(viewModel.uiState.restRoute, inclusive = false)
    if (!popped) navController.popBackStack(Destinations.TOTENS, inclusive = false)
}
