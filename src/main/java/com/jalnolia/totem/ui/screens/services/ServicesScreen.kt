/*
 * Draws the kiosk's service-selection screen from ServicesViewModel state and turns the view
 * model's navigation events into NavHostController calls. ServicesScreen reads uiState on each
 * composition and shows a loading screen while services load or a ticket is being created.
 * Otherwise it shows a scaffold with the header, an optional back button, and either a paginated
 * service grid or an empty state. Tapping a card calls onServiceSelected, and the view model
 * answers through NavEvents that a one-time effect collects. Success and error dialogs are drawn
 * over the content, and a success closes itself after finalScreenSeconds.
 */
package com.jalnolia.totem.ui.screens.services

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowCircleLeft
import androidx.compose.material.icons.outlined.AutoAwesome
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import com.jalnolia.totem.navigation.Destinations
import com.jalnolia.totem.ui.common.DialogType
import com.jalnolia.totem.ui.common.KioskScreenScaffold
import com.jalnolia.totem.ui.common.LoadingScreen
import com.jalnolia.totem.ui.common.StyledDialog
import com.jalnolia.totem.ui.common.cards.PaginatedCardGrid
import com.jalnolia.totem.ui.common.cards.ServiceCard
import com.jalnolia.totem.ui.common.clickSound
import com.jalnolia.totem.ui.common.rememberSecretTapState
import com.jalnolia.totem.ui.common.soundClickable
import com.jalnolia.totem.ui.screens.services.ServicesViewModel.NavEvent
import com.jalnolia.totem.ui.theme.LocalKioskColors
import com.jalnolia.totem.ui.theme.LocalKioskType
import com.jalnolia.totem.ui.theme.LocalThemeColors
import com.jalnolia.totem.ui.theme.toColor
import kotlinx.coroutines.delay

/**
 * Entry composable for the services route. Its back behaviour depends on three inputs: whether the
 * previous back stack entry was a groups route, whether the secret header taps have revealed the
 * button, and whether the view model reports this as the home screen.
 */
@Composable
fun ServicesScreen(
    navController: NavHostController,
    viewModel: ServicesViewModel = hiltViewModel(),
) {
    // This value is captured per composition, so code that runs later, such as the event collector
    // and the inactivity lambda, reads viewModel.uiState again instead of this snapshot.
    val uiState = viewModel.uiState
    val themeColors = LocalThemeColors.current
    // Keyed on themeColors, so the colour conversion reruns only when the theme object changes.
    val primary = remember(themeColors) { themeColors.primary.toColor() }
    val lighter = remember(themeColors) { themeColors.lighter.toColor() }
    val border = remember(themeColors) { themeColors.border.toColor() }
    // Unkeyed remember, so the origin is fixed at first composition and stays fixed for this
    // screen entry. A missing previous entry or route gives false through the == true comparison.
    val isFromGroupsScreen = remember {
        navController.previousBackStackEntry?.destination?.route?.startsWith("groups") == true
    }

    val secretState = rememberSecretTapState()
    // The button is always shown off home or when coming from groups; on home it appears only
    // after the secret tap state is revealed.
    val hasBackBtn = isFromGroupsScreen || secretState.revealed || !uiState.isHome

    // Keyed on Unit, so it starts once per time the screen enters composition: it first notifies
    // the view model and then suspends collecting events until the screen leaves.
    LaunchedEffect(Unit) {
        viewModel.onScreenActive()
        viewModel.navEvents.collect { event ->
            when (event) {
                is NavEvent.NextStep -> navController.navigate(event.route)
                is NavEvent.QrCode -> navController.navigate(Destinations.qrCode(event.token)) {
                    // Keeps home but drops everything above it, so Back from the QR screen lands
                    // on home.
                    popUpTo(viewModel.uiState.homeRoute) { inclusive = false }
                }
                // Passing false keeps the TOTENS destination itself, so the user lands on it.
                NavEvent.ExitToTotens -> navController.popBackStack(Destinations.TOTENS, false)
            }
        }
    }

    // These early returns also skip the dialogs and the success timer below, so none of them is
    // composed while loading or creating a ticket.
    if (uiState.isLoading) {
        LoadingScreen(mensagem = "Carregando serviços...", corFundo = primary)
        return
    }

    if (uiState.isCreatingTicket) {
        LoadingScreen(mensagem = "Processando senha...", corFundo = primary)
        return
    }

    KioskScreenScaffold(
        onInactivityTimeout = if (!uiState.isHome) {
            // On home the timeout is null, so inactivity does nothing there. Elsewhere the lambda
            // is remembered per navController and viewModel pair.
            remember(navController, viewModel) {
                {
                    // popBackStack returns false when homeRoute is not on the back stack, which
                    // triggers the fallback to TOTENS.
                    if (!navController.popBackStack(viewModel.uiState.homeRoute, false)) {
                        navController.popBackStack(Destinations.TOTENS, false)
                    }
                }
            }
        } else null,
    ) {
        Box(modifier = Modifier.fillMaxSize().background(LocalKioskColors.current.screen)) {

            // ── Back button ──────────────────────────────────────────
            if (hasBackBtn) {
                // When opened from groups, the button always pops one entry. Otherwise, on home it
                // asks the view model to exit, and off home it pops one entry.
                BackButton(
                    label = "Retornar",
                    primaryColor = primary,
                    onClick = if (isFromGroupsScreen) {
                        { navController.popBackStack() }
                    } else {
                        // On home the revealed button leaves the totem.
                        { if (uiState.isHome) viewModel.exitToTotens() else navController.popBackStack() }
                    },
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(
                            horizontal = 36.dp,
                            vertical = if (isFromGroupsScreen) (80 + 48).dp else 48.dp,
                        ),
                )
            }

            // ── List / empty state ───────────────────────────────────
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 48.dp, vertical = 48.dp)
                    // Espaço extra no topo quando a tela é aberta a partir dos grupos
                    .padding(top = if (isFromGroupsScreen) (80 + 48).dp else 0.dp),
            ) {
                // The header's image feeds the secret tap counter.
                ServicesListHeader(
                    imageUrl = uiState.totemLogo,
                    primary = primary,
                    lighter = lighter,
                    border = border,
                    onImageClick = secretState::tap,
                )

                // The empty state's wording differs by origin, so the same flag that shifts the
                // layout is passed through.
                if (uiState.services.isEmpty()) {
                    EmptyState(
                        primary = primary,
                        lighter = lighter,
                        border = border,
                        isFromGroup = isFromGroupsScreen,
                    )
                } else {
                    // Service keys serve as card keys and must be unique within the list; the
                    // layout settings give the cards per page and the page navigation.
                    PaginatedCardGrid(
                        items = uiState.services,
                        perPage = uiState.servicesPerPage,
                        primaryColor = primary,
                        key = { it.key },
                        mode = uiState.pageNavMode,
                    ) { service, width, height ->
                        ServiceCard(
                            service = service,
                            width = width,
                            height = height,
                            primary = primary,
                            lighter = lighter,
                            border = border,
                            onClick = { viewModel.onServiceSelected(service) },
                        )
                    }
                }
            }
        }
    }

    // Local function capturing this composition's uiState and origin. Dismissing comes first. Off
    // home it pops back to restRoute, or to TOTENS if restRoute is absent. From groups on home it
    // pops one entry. On home without groups it only dismisses.
    fun closeSuccess() {
        viewModel.dismissSuccess()
        when {
            !uiState.isHome -> {
                if (!navController.popBackStack(uiState.restRoute, false)) {
                    navController.popBackStack(Destinations.TOTENS, false)
                }
            }
            isFromGroupsScreen -> {
                navController.popBackStack()
            }
        }
    }
    // Keyed on the message and the duration, so a new message or a changed duration restarts the
    // timer, and clearing the message removes the effect and cancels a pending close. For example,
    // 5 seconds waits 5000 ms; 0 closes at once.
    uiState.successMessage?.let { msg ->
        LaunchedEffect(msg, uiState.finalScreenSeconds) {
            delay(uiState.finalScreenSeconds * 1_000L)
            closeSuccess()
        }
    }
    // Keyed on uiState among others, so the remembered lambda is rebuilt whenever state changes
    // and calls a closeSuccess that sees current values.
    StyledDialog(
        show = uiState.successMessage != null,
        title = "Senha gerada",
        message = uiState.successMessage ?: "",
        onConfirm = remember(viewModel, uiState, navController) { { closeSuccess() } },
        type = DialogType.SUCCESS,
    )
    // Shown while error is non-null; confirming hands control back to the view model, whose
    // dismissError is expected to clear the error.
    StyledDialog(
        show = uiState.error != null,
        title = "Erro",
        message = uiState.error ?: "",
        onConfirm = remember(viewModel) { viewModel::dismissError },
        type = DialogType.ERROR,
    )
}

// ── Voltar ───────────────────────────────────────────────────────────────────

@Composable
private fun BackButton(
    label: String,
    primaryColor: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The same source is given to the Surface and to clickSound, so both work from one stream of
    // press interactions.
    val interactionSource = remember { MutableInteractionSource() }
    // The rounded shape and primary colour make the whole pill one touch target.
    Surface(
        onClick = onClick,
        modifier = modifier.clickSound(interactionSource),
        shape = RoundedCornerShape(28.dp),
        color = primaryColor,
        interactionSource = interactionSource,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 14.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon has no description, so the label text carries the button's meaning for
            // accessibility.
            Icon(
                imageVector = Icons.Filled.ArrowCircleLeft,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = Color.White,
            )
            Text(
                text = label,
                color = Color.White,
                fontSize = LocalKioskType.current.backButton,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}

// ── Cabeçalho da lista de serviços ───────────────────────────────────────────

@Composable
private fun ServicesListHeader(
    imageUrl: String?,
    primary: Color,
    lighter: Color,
    border: Color,
    onImageClick: () -> Unit,
) {
    // Both branches below receive onImageClick, so taps on either the logo or the fallback icon
    // count toward the secret reveal.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Imagem do painel (200×140) ou ícone de fallback; ambos são clicáveis
        if (imageUrl != null) {
            // The header reacts only through the secret tap handler.
            AsyncImage(
                model = imageUrl,
                contentDescription = null,
                modifier = Modifier
                    .padding(bottom = 12.dp)
                    .width(200.dp)
                    .height(140.dp)
                    .soundClickable(onClick = onImageClick),
                contentScale = ContentScale.Fit,
            )
        } else {
            // The clip comes before soundClickable, so the clickable area's indication stays
            // inside the circle.
            Box(
                modifier = Modifier
                    .padding(bottom = 20.dp)
                    .size(64.dp)
                    .background(lighter, CircleShape)
                    .border(1.dp, border, CircleShape)
                    .clip(CircleShape)
                    .soundClickable(onClick = onImageClick),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = Icons.Outlined.AutoAwesome,
                    contentDescription = null,
                    modifier = Modifier.size(32.dp),
                    tint = primary,
                )
            }
        }
        // The title has a fixed dark colour and does not follow the theme colours.
        Text(
            text = "Escolha o Serviço",
            color = Color(0xFF111827),
            fontSize = LocalKioskType.current.screenTitle,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
    }
}

// ── Estado vazio ──────────────────────────────────────────────────────────────

@Composable
private fun EmptyState(primary: Color, lighter: Color, border: Color, isFromGroup: Boolean) {
    // Shown in place of the grid when the service list is empty. Only the bottom text changes with
    // the origin flag.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 80.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .size(120.dp)
                .background(lighter, CircleShape)
                .border(1.dp, border, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector        = Icons.Outlined.AutoAwesome,
                contentDescription = null,
                modifier           = Modifier.size(56.dp),
                tint               = primary,
            )
        }
        Text(
            text       = "Nenhum serviço disponível",
            modifier   = Modifier.padding(top = 24.dp, bottom = 12.dp),
            color      = Color(0xFF111827),
            fontSize   = LocalKioskType.current.emptyTitle,
            fontWeight = FontWeight.SemiBold,
            textAlign  = TextAlign.Center,
        )
        // Group-specific wording when the screen came from the groups list, and terminal-wide
        // wording otherwise.
        Text(
            text      = if (isFromGroup) "Não há serviços configurados neste grupo no momento"
                        else "Não há serviços disponíveis para este terminal",
            color     = Color(0xFF6B7280),
            fontSize  = LocalKioskType.current.emptyBody,
            textAlign = TextAlign.Center,
        )
    }
}
