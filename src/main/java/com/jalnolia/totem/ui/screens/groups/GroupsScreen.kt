/*
 * Shows the kiosk's group picker. GroupsScreen reads the viewmodel's uiState and shows a loading
 * screen until loading ends. After that it shows a bordered panel with an optional back button, a
 * logo-and-title header on the root screen, and either an empty state or a paged grid of group
 * cards. Navigation runs in one direction: cards and buttons call the viewmodel, and a
 * LaunchedEffect collects navEvents and turns each one into a NavHostController call. Whether the
 * previous back stack route is a groups route decides the header, what the back button does and
 * the inactivity timeout. A warning dialog appears while state.info is non-null.
 */
package com.jalnolia.totem.ui.screens.groups

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import com.jalnolia.totem.ui.common.cards.GroupCard
import com.jalnolia.totem.ui.common.cards.PaginatedCardGrid
import com.jalnolia.totem.ui.common.clickSound
import com.jalnolia.totem.ui.common.rememberSecretTapState
import com.jalnolia.totem.ui.common.soundClickable
import com.jalnolia.totem.ui.theme.LocalKioskColors
import com.jalnolia.totem.ui.theme.LocalKioskType
import com.jalnolia.totem.ui.theme.LocalThemeColors
import com.jalnolia.totem.ui.theme.toColor

/**
 * Tela de escolha de grupos.
 *
 * Estrutura interna:
 * - Cabeçalho interno (logo + título "Escolha o Grupo" para a tela raiz;
 *   botão "← Voltar" para as telas filhas).
 * - Estado vazio quando não há grupos.
 *
 * Convenções:
 * - Cores vêm do `LocalThemeColors.current`.
 * - Fontes vêm do `LocalKioskType.current`.
 */
@Composable
fun GroupsScreen(
    navController: NavHostController,
    viewModel: GroupsViewModel = hiltViewModel(),
) {
    val state = viewModel.uiState
    val themeColors = LocalThemeColors.current
    // The three theme colors are converted only when the themeColors object changes, so
    // recompositions with the same theme reuse the same Color values.
    val primary = remember(themeColors) { themeColors.primary.toColor() }
    val lighter = remember(themeColors) { themeColors.lighter.toColor() }
    val border = remember(themeColors) { themeColors.border.toColor() }

    // A tela é filha quando a rota anterior também é de grupos; decide entre
    // cabeçalho de tela-raiz (título "Escolha o Grupo") e de tela-filha (botão "← Voltar").
    val isNestedScreen = remember {
        // If there is no previous entry, the chain yields null and the comparison below yields
        // false, so the first destination counts as root. Because remember has no keys, this is
        // decided once when the screen enters composition and is not re-checked later.
        val previousRoute = navController.previousBackStackEntry?.destination?.route
        previousRoute?.startsWith("groups") == true
    }

    // Toques secretos no cabeçalho (raiz) revelam o botão "Voltar".
    val secretTap = rememberSecretTapState()
    // On a nested screen the button always shows. On the root it shows only after secretTap
    // reports revealed.
    val showBackButton = isNestedScreen || secretTap.revealed

    // Avisa o viewmodel que a tela está ativa e repassa os eventos de navegação.
    LaunchedEffect(Unit) {
        // With Unit as key, this runs once per entry into composition: onScreenActive first, then
        // collection. Collection suspends for the rest of the effect and stops when the screen
        // leaves composition.
        viewModel.onScreenActive()
        viewModel.navEvents.collect { event ->
            when (event) {
                is GroupsViewModel.NavEvent.Groups -> navController.navigate(Destinations.groups(event.token))
                is GroupsViewModel.NavEvent.FlowStart -> navController.navigate(event.route)
                // With inclusive set to false, everything above the totens destination is popped
                // and totens itself stays on top.
                GroupsViewModel.NavEvent.ExitToTotens -> navController.popBackStack(Destinations.TOTENS, false)
            }
        }
    }

    // The early return also skips the StyledDialog below, so a pending info message is not shown
    // while loading.
    if (state.isLoading) {
        LoadingScreen(mensagem = "Carregando grupos...", corFundo = primary)
        return
    }

    // With null, the scaffold gets no timeout action, so an idle root screen stays put. An idle
    // nested screen pops one level.
    KioskScreenScaffold(
        // Only a nested screen times out back to its parent; the root is the kiosk's home.
        onInactivityTimeout = if (isNestedScreen) { { navController.popBackStack() } } else null,
    ) {
        // Fundo da tela + painel com borda.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(LocalKioskColors.current.screen),
        ) {
            // The status bar inset is applied before the 8 dp margin, so the panel never sits
            // under the status bar.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .windowInsetsPadding(WindowInsets.statusBars)
                    .padding(8.dp),
            ) {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    shape = RoundedCornerShape(24.dp),
                    color = LocalKioskColors.current.panel,
                    border = BorderStroke(0.5.dp, LocalKioskColors.current.cardBorder),
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(24.dp),
                    ) {
                        if (showBackButton) {
                            // A nested screen goes back one entry. On the root, where the button
                            // appears only after the secret taps, it calls viewModel.exitToTotens
                            // instead, since popping would leave the groups flow in a different
                            // way.
                            BackButton(
                                label = "Voltar",
                                primary = primary,
                                onClick = { if (isNestedScreen) navController.popBackStack() else viewModel.exitToTotens() },
                            )
                        }
                        // The header, and with it the secret-tap target, exists only on the root.
                        // A nested screen already shows its back button.
                        if (!isNestedScreen) {
                            GroupsListHeader(
                                iconUrl = state.totemLogo,
                                iconTint = primary,
                                iconSurface = lighter,
                                border = border,
                                onLogoClick = secretTap::tap,
                            )
                        }
                        // An empty list replaces the grid entirely, so PaginatedCardGrid is never
                        // given zero items.
                        if (state.groups.isEmpty()) {
                            EmptyState(
                                iconTint = primary,
                                iconSurface = lighter,
                                border = border,
                            )
                        } else {
                            // The groups are paged by the layout settings, and each card forwards its
                            // own group to the viewmodel.
                            PaginatedCardGrid(
                                items = state.groups,
                                perPage = state.servicesPerPage,
                                primaryColor = primary,
                                key = { it.groupKey },
                                mode = state.pageNavMode,
                            ) { group, width, height ->
                                GroupCard(
                                    group = group,
                                    cardWidth = width,
                                    cardHeight = height,
                                    primary = primary,
                                    lighter = lighter,
                                    border = border,
                                    onClick = { viewModel.onGroupSelected(group) },
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    // The dialog sits outside the scaffold, so it overlays the whole screen. orEmpty supplies a
    // String while info is null, when show is false anyway. Confirming calls dismissInfo.
    StyledDialog(
        show = state.info != null,
        title = "Atenção",
        message = state.info.orEmpty(),
        onConfirm = viewModel::dismissInfo,
        type = DialogType.WARNING,
    )
}

/**
 * A pill-shaped button in the primary color with white icon and label, sized by the kiosk's
 * backButton font size.
 */
@Composable
private fun BackButton(
    label: String,
    primary: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The same interaction source goes to clickSound and to the Surface. This lets the sound
    // modifier observe the very presses that trigger onClick.
    val interactionSource = remember { MutableInteractionSource() }
    val shape = RoundedCornerShape(28.dp)
    Surface(
        onClick = onClick,
        modifier = modifier.clickSound(interactionSource),
        shape = shape,
        color = primary,
        interactionSource = interactionSource,
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 20.dp, vertical = 14.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon has no content description because the label text next to it already names
            // the action.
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

/**
 * The logo or its placeholder is the secret-tap target: either variant forwards clicks to
 * onLogoClick, which the screen wires to secretTap.tap.
 */
@Composable
private fun GroupsListHeader(
    iconUrl: String?,
    iconTint: Color,
    iconSurface: Color,
    border: Color,
    onLogoClick: () -> Unit,
) {
    // A fixed dark text color, independent of the theme colors passed in.
    val titleColor = Color(0xFF111827)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (iconUrl != null) {
            // ContentScale.Fit scales the logo to fit inside the 200 by 140 dp box without
            // cropping. For example, a wide 400 by 100 image is drawn at 200 by 50 dp.
            AsyncImage(
                model = iconUrl,
                contentDescription = null,
                modifier = Modifier
                    .padding(bottom = 12.dp)
                    .width(200.dp)
                    .height(140.dp)
                    .soundClickable(onClick = onLogoClick),
                contentScale = ContentScale.Fit,
            )
        } else {
            // The placeholder appears when there is no logo URL. Background and border are drawn
            // first, then clip limits everything after it, including whatever soundClickable
            // draws, to the 64 dp circle.
            Box(
                modifier = Modifier
                    .padding(bottom = 20.dp)
                    .size(64.dp)
                    .background(iconSurface, CircleShape)
                    .border(1.dp, border, CircleShape)
                    .clip(CircleShape)
                    .soundClickable(onClick = onLogoClick),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = Icons.Outlined.AutoAwesome,
                    contentDescription = null,
                    modifier = Modifier.size(32.dp),
                    tint = iconTint,
                )
            }
        }
        Text(
            text = "Escolha o Grupo",
            color = titleColor,
            fontSize = LocalKioskType.current.screenTitle,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Shown instead of the grid when state.groups is empty. It is purely informational and has no
 * click handlers.
 */
@Composable
private fun EmptyState(
    iconTint: Color,
    iconSurface: Color,
    border: Color,
) {
    val primaryText = Color(0xFF111827)
    val secondary = Color(0xFF6B7280)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 80.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A 120 dp circle in the theme's lighter color with a 1 dp border frames the 56 dp icon.
        Box(
            modifier = Modifier
                .size(120.dp)
                .background(iconSurface, CircleShape)
                .border(1.dp, border, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = Icons.Outlined.AutoAwesome,
                contentDescription = null,
                modifier = Modifier.size(56.dp),
                tint = iconTint,
            )
        }
        // The title uses the emptyTitle size and the line below uses emptyBody. The 24 dp and 12
        // dp paddings space the title between the icon and the explanation.
        Text(
            text = "Nenhum grupo disponível",
            modifier = Modifier.padding(top = 24.dp, bottom = 12.dp),
            color = primaryText,
            fontSize = LocalKioskType.current.emptyTitle,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
        Text(
            text = "Não há grupos configurados no momento",
            color = secondary,
            fontSize = LocalKioskType.current.emptyBody,
            textAlign = TextAlign.Center,
        )
    }
}
