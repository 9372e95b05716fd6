package com.jalnolia.totem.ui.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.rememberNavController
import com.jalnolia.totem.navigation.Destinations
import com.jalnolia.totem.navigation.SigaTotemNavGraph
import com.jalnolia.totem.ui.common.ConnectionAlertKind
import com.jalnolia.totem.ui.common.ConnectionViewModel
import com.jalnolia.totem.ui.common.DialogType
import com.jalnolia.totem.ui.common.LoadingScreen
import com.jalnolia.totem.ui.common.NotificationPermissionRequester
import com.jalnolia.totem.ui.common.StyledDialog
import com.jalnolia.totem.ui.common.connectionAlertFor
import com.jalnolia.totem.ui.screens.startup.StartupViewModel
import com.jalnolia.totem.ui.theme.ThemeColorProvider

/**
 * Root of the UI: waits for the start destination, then hosts the graph inside the theme, with the
 * global connection popup on top.
 */
@Composable
fun Navigation(modifier: Modifier = Modifier) {
    val startup = hiltViewModel<StartupViewModel>()
    val connection = hiltViewModel<ConnectionViewModel>()

    ThemeColorProvider {
        Box(modifier) {
            when (val state = startup.state) {
                StartupViewModel.Startup.Resolving -> LoadingScreen()
                is StartupViewModel.Startup.Ready -> {
                    val navController = rememberNavController()
                    SigaTotemNavGraph(state.startDestination, state.restoreRoute, navController)

                    // A cleared session (log out, refused token refresh) returns to login.
                    val loggedOut = startup.session.collectAsState().value == null
                    LaunchedEffect(loggedOut) {
                        if (loggedOut && navController.currentDestination?.route != Destinations.LOGIN) {
                            navController.navigate(Destinations.LOGIN) { popUpTo(0) { inclusive = true } }
                        }
                    }
                }
            }

            val ui = connection.uiState
            val alert = connectionAlertFor(ui.network, ui.checking, ui.justRestored)
            // A popup without an action closes with OK until the next kind of alert.
            var dismissed by remember(alert?.kind) { mutableStateOf(false) }
            StyledDialog(
                show = alert != null && !dismissed,
                title = alert?.title ?: "",
                message = alert?.message ?: "",
                onConfirm = { if (alert?.actionLabel != null) connection.retry() else dismissed = true },
                type = when (alert?.kind) {
                    ConnectionAlertKind.RESTABELECIDA -> DialogType.SUCCESS
                    ConnectionAlertKind.VERIFICANDO -> DialogType.INFO
                    else -> DialogType.ERROR
                },
                confirmText = alert?.actionLabel ?: "OK",
            )
        }
        NotificationPermissionRequester()
    }
}
