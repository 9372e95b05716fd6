/*
 * Renders the terminal selection screen from the state held by TotensViewModel. While the state
 * says it is loading, only a loading screen is shown. Otherwise a top bar with menu, refresh and
 * organization name sits above a white rounded panel holding a responsive grid of totem cards.
 * Local remembered flags drive the side menu and the logout confirmation, while the error and info
 * dialogs follow the view model state and are cleared only through its dismiss calls.
 * TotensListHeader and EmptyState are standalone centered blocks for a list heading and for an
 * empty list.
 */
package com.jalnolia.totem.ui.screens.totens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.outlined.ViewModule
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController

import com.jalnolia.totem.navigation.Destinations
import com.jalnolia.totem.ui.common.DialogType
import com.jalnolia.totem.ui.common.LoadingScreen
import com.jalnolia.totem.ui.common.SideMenu
import com.jalnolia.totem.ui.common.StyledDialog
import com.jalnolia.totem.ui.common.cards.ResponsiveCardGrid
import com.jalnolia.totem.ui.common.clickSound
import com.jalnolia.totem.ui.common.soundClickable
import com.jalnolia.totem.ui.theme.LocalThemeColors
import com.jalnolia.totem.ui.theme.toColor

@Composable
fun TotensScreen(
    navController: NavHostController,
    viewModel: TotensViewModel = hiltViewModel()
) {
    // Theme colors come from the composition local, and each theme entry is turned into a Compose
    // Color with toColor.
    val tc = LocalThemeColors.current
    val primaryColor = tc.primary.toColor()
    val backgroundColor = tc.light.toColor()
    val uiState = viewModel.uiState

    // These use remember, not rememberSaveable, so a configuration change such as rotation resets
    // both to false and closes an open menu or logout dialog.
    var isMenuVisible by remember { mutableStateOf(false) }
    var isLogoutConfirmVisible by remember { mutableStateOf(false) }

    // This sits above the loading check, so it stays at the same place in composition when
    // isLoading flips and is not restarted. onTotensEntered must come first because collect
    // suspends for as long as the effect lives. Leaving the screen cancels the collection.
    LaunchedEffect(Unit) {
        viewModel.onTotensEntered()
        viewModel.navEvents.collect(NavEventCollector(navController))
    }

    // The early return skips everything below, so while loading no side menu, logout, error or
    // info dialog is composed, even if the state already carries an error or info message.
    if (uiState.isLoading) {
        LoadingScreen(mensagem = "Carregando terminais...")
        return
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor)
    ) {
        // The status bar inset padding keeps the header below the system status bar.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.statusBars)
        ) {
            // The menu click only flips the local flag. Refresh goes straight to the view model,
            // which also reports progress back through isRefreshing.
            TotensHeader(
                orgName        = uiState.organizationName,
                isRefreshing   = uiState.isRefreshing,
                onMenuClick    = { isMenuVisible = true },
                onRefresh      = { viewModel.refresh() }
            )

            // Área de conteúdo
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 20.dp)
            ) {
                // The outer 20dp padding plus the inner 36dp horizontal padding put the grid 56dp
                // from each side of the screen. The 20dp plus 44dp vertical padding leaves 64dp
                // below the header.
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    shape    = RoundedCornerShape(24.dp),
                    color    = androidx.compose.ui.graphics.Color.White,
                    border   = androidx.compose.foundation.BorderStroke(0.5.dp, Color(0xFFE5E7EB))
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 36.dp, vertical = 44.dp)
                    ) {
                        // The grid gets each totem's screenKey as its key. Each card receives the
                        // totem, the width the grid hands it, and the view model, so card actions
                        // go straight to the view model.
                        ResponsiveCardGrid(
                            items          = uiState.totens,
                            primaryColor   = primaryColor,
                            key            = { it.screenKey },
                            header         = headerSlot,
                            empty          = emptyStateSlot,
                            card           = { totem, width -> TotemCardItem(totem, width, viewModel) }
                        )
                    }
                }
            }
        }
    }

    // Every menu action closes the menu first. Logout does not log out here; it only opens the
    // confirmation dialog below.
    SideMenu(
        isVisible  = isMenuVisible,
        onDismiss  = { isMenuVisible = false },
        onPrinter  = { isMenuVisible = false; navController.navigate(Destinations.PRINTER_CONFIG) },
        onLayout   = { isMenuVisible = false; navController.navigate(Destinations.LAYOUT_CONFIG) },
        onUpdate   = { isMenuVisible = false; navController.navigate(Destinations.APP_UPDATE) },
        onLogout   = { isMenuVisible = false; isLogoutConfirmVisible = true }
    )

    // Confirming hides the dialog before calling logout. Cancelling only hides it, with no view
    // model call.
    StyledDialog(
        show        = isLogoutConfirmVisible,
        title       = "Sair do Sistema",
        message     = "Esta ação irá desconectar sua sessão atual e você precisará fazer login novamente.",
        confirmText = "Sair",
        cancelText  = "Cancelar",
        type        = DialogType.WARNING,
        onConfirm   = { isLogoutConfirmVisible = false; viewModel.logout() },
        onCancel    = { isLogoutConfirmVisible = false },
        color       = Color(0xFFDC2626)
    )

    // Visibility comes straight from the error being non-null. The empty fallback is used only
    // when the dialog is hidden. Dismissing must go through the view model, because there is no
    // local flag to clear.
    StyledDialog(
        show        = uiState.error != null,
        type        = DialogType.ERROR,
        title       = "Erro",
        message     = uiState.error ?: "",
        onConfirm   = { viewModel.dismissError() }
    )

    // This works the same way as the error dialog, keyed on info. If both messages are set, both
    // dialogs are composed at once.
    StyledDialog(
        show        = uiState.info != null,
        type        = DialogType.INFO,
        title       = "Informação",
        message     = uiState.info ?: "",
        onConfirm   = { viewModel.dismissInfo() }
    )
}

/**
 * This is a stateless bar: the caller owns the refresh state and both callbacks.
 */
@Composable
private fun TotensHeader(
    orgName: String?,
    isRefreshing: Boolean,
    onMenuClick: () -> Unit,
    onRefresh: () -> Unit
) {
    val tc      = LocalThemeColors.current
    val primary = tc.primary.toColor()

    // With three children and SpaceBetween, the menu button sits at the start, the refresh button
    // in the middle and the organization name at the end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(androidx.compose.ui.graphics.Color.White)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment     = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // Botão menu (esquerda)
        Box(
            modifier = Modifier
                .size(44.dp)
                .background(Color(0xFFF3F4F6), CircleShape)
                .clip(CircleShape)
                .soundClickable(onClick = onMenuClick),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector        = Icons.Filled.Menu,
                contentDescription = "Menu",
                tint               = primary,
                modifier           = Modifier.size(24.dp)
            )
        }

        // Botão atualizar (direita)
        val refreshInteraction = remember { MutableInteractionSource() }
        // Disabling while isRefreshing blocks repeated refresh requests until the current one
        // ends. Surface and clickSound share one remembered interaction source, so the sound
        // reacts to the same presses the Surface handles.
        Surface(
            onClick           = onRefresh,
            enabled           = !isRefreshing,
            shape             = RoundedCornerShape(22.dp),
            color             = Color(0xFFF3F4F6),
            modifier          = Modifier.clickSound(refreshInteraction),
            interactionSource = refreshInteraction
        ) {
            Row(
                modifier              = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
                verticalAlignment     = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The spinner uses the same 20dp size as the icon it replaces, so the button does
                // not change width while refreshing.
                if (isRefreshing) {
                    CircularProgressIndicator(
                        modifier    = Modifier.size(20.dp),
                        color       = primary,
                        strokeWidth = 2.dp
                    )
                } else {
                    Icon(
                        imageVector        = Icons.Filled.Refresh,
                        contentDescription = null,
                        tint               = primary,
                        modifier           = Modifier.size(20.dp)
                    )
                }
                Text(
                    text       = "Atualizar",
                    color      = primary,
                    fontSize   = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }

        // A null name shows empty text. The fixed 140dp width with a single line and an ellipsis
        // keeps a long uppercased name from pushing the other buttons.
        Text(
            text       = orgName?.uppercase() ?: "",
            modifier   = Modifier.width(140.dp),
            color      = Color(0xFF111827),
            fontSize   = 14.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign  = TextAlign.End,
            overflow   = TextOverflow.Ellipsis,
            maxLines   = 1
        )
    }
}

/**
 * Builds a centered heading: a 64dp circular icon badge, a title, a subtitle and a thin accent
 * bar. The 40dp bottom padding separates it from whatever follows.
 */
@Composable
internal fun TotensListHeader() {
    val tc      = LocalThemeColors.current
    val primary = tc.primary.toColor()

    Column(
        modifier            = Modifier
            .fillMaxWidth()
            .padding(bottom = 40.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The background and border use the same CircleShape, so the outline follows the filled
        // circle exactly.
        Box(
            modifier = Modifier
                .size(64.dp)
                .background(
                    color = tc.lighter.toColor(),
                    shape = CircleShape
                )
                .border(
                    width = 1.dp,
                    color = tc.border.toColor(),
                    shape = CircleShape
                ),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector        = Icons.Outlined.ViewModule,
                contentDescription = null,
                tint               = primary,
                modifier           = Modifier.size(32.dp)
            )
        }

        Text(
            text       = "Escolha o Terminal",
            color      = Color(0xFF111827),
            fontSize   = 32.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign  = TextAlign.Center,
            modifier   = Modifier.padding(top = 20.dp, bottom = 12.dp)
        )

        Text(
            text      = "Selecione o terminal que deseja conectar para iniciar",
            color     = Color(0xFF6B7280),
            fontSize  = 16.sp,
            textAlign = TextAlign.Center
        )

        // The 60 by 3dp bar uses the primary color at 25 percent alpha as a soft underline below
        // the subtitle.
        Box(
            modifier = Modifier
                .padding(top = 20.dp)
                .size(width = 60.dp, height = 3.dp)
                .background(
                    primary.copy(alpha = 0.25f),
                    RoundedCornerShape(2.dp)
                )
        )
    }
}

// ---------------------------------------------------------------------------
// Estado vazio
// ---------------------------------------------------------------------------

@Composable
internal fun EmptyState() {
    // Builds the placeholder for an empty list: a 120dp rounded square icon tile and two centered
    // texts, with 80dp of vertical padding to hold it clear of the edges.
    val tc      = LocalThemeColors.current
    val primary = tc.primary.toColor()

    Column(
        modifier            = Modifier
            .fillMaxWidth()
            .padding(vertical = 80.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This shape is a 24dp rounded square, unlike the circle in the list heading, but it uses
        // the same lighter fill and border theme colors.
        Box(
            modifier = Modifier
                .size(120.dp)
                .background(
                    color = tc.lighter.toColor(),
                    shape = RoundedCornerShape(24.dp)
                )
                .border(
                    width = 1.dp,
                    color = tc.border.toColor(),
                    shape = RoundedCornerShape(24.dp)
                ),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector        = Icons.Outlined.ViewModule,
                contentDescription = null,
                tint               = primary,
                modifier           = Modifier.size(56.dp)
            )
        }

        // The title has 24dp above and 12dp below, setting it apart from the icon tile and the
        // hint text.
        Text(
            text       = "Nenhum terminal disponível",
            color      = Color(0xFF111827),
            fontSize   = 20.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign  = TextAlign.Center,
            modifier   = Modifier.padding(top = 24.dp, bottom = 12.dp)
        )

        // The gray hint text wraps freely and is centered, since no line limit is set.
        Text(
            text      = "Verifique sua conexão com a internet ou entre em contato com o suporte técnico",
            color     = Color(0xFF6B7280),
            fontSize  = 15.sp,
            textAlign = TextAlign.Center
        )
    }
}
