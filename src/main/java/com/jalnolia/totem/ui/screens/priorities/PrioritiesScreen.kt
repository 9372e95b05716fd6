/*
 * Shows the kiosk screen where a visitor picks a type of service (priority) from a paginated grid
 * of cards, and turns the view model's navigation events into NavHostController calls. The body
 * reads viewModel.uiState on each composition, while one LaunchedEffect calls onScreenActive and
 * then collects navEvents for as long as the screen is composed. During ticket creation only a
 * loading screen is drawn. Otherwise a scaffold holds an optional back button, a header whose logo
 * is also a hidden tap target, and either the card grid or an empty state. Two dialogs outside the
 * scaffold show a ticket result or an error, and both close through confirmDialog.
 */
package com.jalnolia.totem.ui.screens.priorities

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.outlined.Star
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
import com.jalnolia.totem.ui.common.cards.PriorityCard
import com.jalnolia.totem.ui.common.clickSound
import com.jalnolia.totem.ui.common.rememberSecretTapState
import com.jalnolia.totem.ui.common.soundClickable
import com.jalnolia.totem.ui.theme.LocalKioskColors
import com.jalnolia.totem.ui.theme.LocalKioskType
import com.jalnolia.totem.ui.theme.LocalThemeColors
import com.jalnolia.totem.ui.theme.toColor

/**
 * Selecting a card, the back button and the dialogs all go through the view model; navigation
 * happens only in the event collector and in the helper lambdas defined here.
 */
@Composable
fun PrioritiesScreen(
    navController: NavHostController,
    viewModel: PrioritiesViewModel = hiltViewModel()
) {
    // The layout uses this snapshot for the whole composition; lambdas that run later read
    // viewModel.uiState again instead.
    val uiState = viewModel.uiState

    val theme = LocalThemeColors.current
    // Keyed on theme, so the string-to-Color conversion runs again only when a different theme
    // object is provided.
    val primaryColor = remember(theme) { theme.primary.toColor() }
    val lighterColor = remember(theme) { theme.lighter.toColor() }
    val borderColor = remember(theme) { theme.border.toColor() }

    // Segredo invisível revela o botão Voltar na home.
    val secret = rememberSecretTapState()
    // On home the button is hidden until the secret is revealed; e.g. isHome = true and revealed =
    // false gives false, while any screen other than home always shows it.
    val showBackButton = !uiState.isHome || secret.revealed

    // Volta ao início do totem; sem essa rota na pilha, volta à lista de totens.
    // Reads viewModel.uiState when called, because the event collector below keeps the helper of
    // the first composition and the flow may be rebuilt after it.
    fun returnToStart() {
        // Already on the rest screen (the flow's home): nothing to pop.
        if (navController.currentDestination?.route == viewModel.uiState.restRoute) return
        // popBackStack returns false when restRoute is not on the stack; only then does the second
        // call pop back to the totem list, keeping that list on the stack.
        if (!navController.popBackStack(viewModel.uiState.restRoute, inclusive = false)) {
            navController.popBackStack(Destinations.TOTENS, inclusive = false)
        }
    }

    // Keyed on Unit, so it starts once when the screen enters composition. collect suspends until
    // the effect is cancelled, so onScreenActive has to come before it.
    LaunchedEffect(Unit) {
        viewModel.onScreenActive()
        viewModel.navEvents.collect { event ->
            when (event) {
                // Goes through the helper instead of popping directly, so the same fallback to the
                // totem list applies.
                PrioritiesViewModel.NavEvent.ReturnToStart -> returnToStart()
                is PrioritiesViewModel.NavEvent.NextStep -> navController.navigate(event.route)
                is PrioritiesViewModel.NavEvent.QrCode -> navController.navigate(Destinations.qrCode(event.token)) {
                    // Keeps home but drops everything above it, so Back from the QR screen lands
                    // on home.
                    popUpTo(viewModel.uiState.homeRoute) { inclusive = false }
                }
                // false keeps the totem list itself on the stack and removes everything above it.
                PrioritiesViewModel.NavEvent.ExitToTotens -> navController.popBackStack(Destinations.TOTENS, false)
            }
        }
    }

    // The effect above is already launched before this early return, so events are still collected
    // while the loading screen shows. The scaffold and both dialogs are skipped until
    // isCreatingTicket is false again.
    if (uiState.isCreatingTicket) {
        LoadingScreen("Processando senha...", primaryColor)
        return
    }

    // Fora da home, a inatividade leva de volta à home; na home não há esse retorno.
    val homeBack: (() -> Unit)? = if (uiState.isHome) {
        // A null callback means the scaffold has no inactivity action, so an idle home screen
        // stays where it is.
        null
    } else {
        {
            // Reads homeRoute when the timeout fires, not from the snapshot taken at composition.
            // If home is not on the stack, it falls back to the totem list, as returnToStart does.
            if (!navController.popBackStack(viewModel.uiState.homeRoute, inclusive = false)) {
                navController.popBackStack(Destinations.TOTENS, inclusive = false)
            }
        }
    }

    KioskScreenScaffold(
        onInactivityTimeout = homeBack,
    ) {
        val kioskColors = LocalKioskColors.current

        // The outer box paints the screen color behind the status bar too; the inner box then pads
        // the panel below the status bar and 8 dp in from every edge.
        Box(modifier = Modifier.fillMaxSize().background(kioskColors.screen)) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .windowInsetsPadding(WindowInsets.statusBars)
                    .padding(8.dp)
            ) {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    shape = RoundedCornerShape(24.dp),
                    color = kioskColors.panel,
                    border = BorderStroke(0.5.dp, kioskColors.cardBorder),
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(24.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        if (showBackButton) {
                            // The isHome check runs when the button is clicked, using the snapshot
                            // from this composition.
                            BackButton(
                                primaryColor = primaryColor,
                                // On home the revealed button leaves the totem.
                                onClick = { if (uiState.isHome) viewModel.exitToTotens() else returnToStart() },
                                modifier = Modifier.align(Alignment.Start),
                            )
                        }

                        // Every tap on the logo or its placeholder is passed to the secret tap
                        // state, which decides when the back button is revealed.
                        PrioritiesListHeader(
                            imageUrl = uiState.totemLogo,
                            primaryColor = primaryColor,
                            lighterColor = lighterColor,
                            borderColor = borderColor,
                            onImageClick = { secret.tap() },
                        )

                        // An empty list shows a fixed message in place of the grid. The header
                        // stays, so the secret tap still works.
                        if (uiState.priorities.isEmpty()) {
                            EmptyState(primaryColor, lighterColor, borderColor)
                        } else {
                            // Priority names are unique (the union is deduplicated by name); the
                            // layout settings give the cards per page and the page navigation.
                            PaginatedCardGrid(
                                items = uiState.priorities,
                                perPage = uiState.servicesPerPage,
                                primaryColor = primaryColor,
                                key = { it.name },
                                mode = uiState.pageNavMode,
                            ) { priority, width, height ->
                                PriorityCard(
                                    priority = priority,
                                    width = width,
                                    height = height,
                                    primary = primaryColor,
                                    lighter = lighterColor,
                                    border = borderColor,
                                    onClick = { viewModel.onPrioritySelected(priority) },
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    // The dialog is shown only while a ticket result exists. The empty fallback message applies
    // only when show is false. Confirming calls confirmDialog, as the error dialog does.
    StyledDialog(
        show = uiState.ticketSuccess != null,
        title = "Senha Gerada",
        message = uiState.ticketSuccess?.let {
            "Serviço: ${it.service}\nSenha: ${it.code}\nTipo de atendimento: ${it.priority}\nData: ${it.date}"
        } ?: "",
        onConfirm = { viewModel.confirmDialog() },
        type = DialogType.SUCCESS,
    )

    // Shown while error is non-null; the empty string is used only when the dialog is hidden.
    StyledDialog(
        show = uiState.error != null,
        title = "Erro",
        message = uiState.error ?: "",
        onConfirm = { viewModel.confirmDialog()},
        type = DialogType.ERROR,
    )
}

/**
 * The same interaction source goes to clickSound and to the Surface, so the sound modifier sees
 * the presses that the Surface's own click handling records.
 */
@Composable
private fun BackButton(primaryColor: Color, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Remembered so the source stays the same object across recompositions; a new one each time
    // would separate the sound from the Surface's presses.
    val interactionSource = remember { MutableInteractionSource() }

    Surface(
        modifier = modifier.clickSound(interactionSource),
        onClick = onClick,
        color = primaryColor,
        shape = RoundedCornerShape(28.dp),
        interactionSource = interactionSource,
    ) {
        Icon(
            imageVector = Icons.Filled.ArrowBack,
            contentDescription = "Voltar",
            modifier = Modifier.padding(16.dp),
            tint = Color.White
        )
    }
}

/**
 * Draws the totem logo when a URL is given, otherwise a starred circle, with the fixed title
 * below. Either image calls onImageClick through soundClickable.
 */
@Composable
private fun PrioritiesListHeader(
    imageUrl: String?,
    primaryColor: Color,
    lighterColor: Color,
    borderColor: Color,
    onImageClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (imageUrl != null) {
            // ContentScale.Fit keeps the whole logo inside the 200×140 dp box without cropping,
            // whatever its aspect ratio.
            AsyncImage(
                model = imageUrl,
                contentDescription = null,
                modifier = Modifier
                    .padding(bottom = 12.dp)
                    .width(200.dp)
                    .height(140.dp)
                    .soundClickable(onClick = onImageClick),
                contentScale = ContentScale.Fit
            )
        } else {
            // clip comes after the background and border and before soundClickable, so whatever
            // the click modifier draws is bounded by the circle.
            Box(
                modifier = Modifier
                    .padding(bottom = 20.dp)
                    .size(64.dp)
                    .background(lighterColor, CircleShape)
                    .border(1.dp, borderColor, CircleShape)
                    .clip(CircleShape)
                    .soundClickable(onClick = onImageClick),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Outlined.Star,
                    contentDescription = null,
                    modifier = Modifier.size(32.dp),
                    tint = primaryColor
                )
            }
        }

        Text(
            text = "Escolha o Tipo de Atendimento",
            color = Color(0xFF111827),
            fontSize = LocalKioskType.current.screenTitle,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Static placeholder for a service with no priorities. It has no click handling, and its star uses
 * the same theme colors as the header placeholder.
 */
@Composable
private fun EmptyState(primaryColor: Color, lighterColor: Color, borderColor: Color) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 80.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(120.dp)
                .background(lighterColor, CircleShape)
                .border(1.dp, borderColor, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = Icons.Outlined.Star,
                contentDescription = null,
                modifier = Modifier.size(56.dp),
                tint = primaryColor
            )
        }

        // The fixed dark gray matches the header title; the sizes come from the kiosk type scale,
        // so they follow LocalKioskType.
        Text(
            text = "Nenhum tipo de atendimento disponível",
            modifier = Modifier.padding(top = 24.dp, bottom = 12.dp),
            color = Color(0xFF111827),
            fontSize = LocalKioskType.current.emptyTitle,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center
        )
        // A lighter gray than the title, to mark this as secondary text.
        Text(
            text = "Este serviço não possui tipos de atendimento configurados",
            color = Color(0xFF6B7280),
            fontSize = LocalKioskType.current.emptyBody,
            textAlign = TextAlign.Center
        )
    }
}
