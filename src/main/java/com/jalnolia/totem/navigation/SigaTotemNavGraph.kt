/*
 * Builds the app's navigation host, where a Compose NavHost maps each route constant to its screen
 * composable. Every screen receives the same controller, so screens navigate onward themselves.
 * The host opens at startDestination. When restoreRoute is given, a single navigate call pushes
 * that route on top of the start screen once composition runs its effect.
 */
package com.jalnolia.totem.navigation

import androidx.compose.animation.AnimatedContentTransitionScope.SlideDirection
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.jalnolia.totem.ui.screens.appupdate.AppUpdateScreen
import com.jalnolia.totem.ui.screens.clientoptions.ClientOptionsScreen
import com.jalnolia.totem.ui.screens.clientregister.ClientRegisterScreen
import com.jalnolia.totem.ui.screens.clientsearch.ClientSearchScreen
import com.jalnolia.totem.ui.screens.groups.GroupsScreen
import com.jalnolia.totem.ui.screens.layoutconfig.LayoutConfigScreen
import com.jalnolia.totem.ui.screens.login.LoginScreen
import com.jalnolia.totem.ui.screens.printeradd.PrinterAddScreen
import com.jalnolia.totem.ui.screens.printerconfig.PrinterConfigScreen
import com.jalnolia.totem.ui.screens.priorities.PrioritiesScreen
import com.jalnolia.totem.ui.screens.qrcode.QrCodeScreen
import com.jalnolia.totem.ui.screens.services.ServicesScreen
import com.jalnolia.totem.ui.screens.totens.TotensScreen

/**
 * A null restoreRoute means no extra navigation. Callers may pass their own controller to drive
 * navigation from outside.
 */
@Composable
fun SigaTotemNavGraph(
    startDestination: String,
    restoreRoute: String? = null,
    navController: NavHostController = rememberNavController()
) {
    // Navega para a rota a restaurar uma única vez, mesmo após recriação.
    if (restoreRoute != null) {
        // Saveable state survives activity recreation, so a recreated host whose back stack is
        // restored by a remembered controller does not push restoreRoute twice.
        var restored by rememberSaveable { mutableStateOf(false) }
        // Keyed on restoreRoute, so the effect reruns if the route changes, but the already-true
        // flag still blocks a second navigation.
        LaunchedEffect(restoreRoute) {
            if (!restored) {
                restored = true
                navController.navigate(restoreRoute)
            }
        }
    }

    // All four transitions use a 260 ms tween with FastOutSlowInEasing. Pushes slide left and pops
    // slide right, so going back mirrors going forward.
    NavHost(
        navController = navController,
        startDestination = startDestination,
        enterTransition = {
            slideIntoContainer(SlideDirection.Left, animationSpec = tween(260, easing = FastOutSlowInEasing))
        },
        exitTransition = {
            slideOutOfContainer(SlideDirection.Left, animationSpec = tween(260, easing = FastOutSlowInEasing))
        },
        popEnterTransition = {
            slideIntoContainer(SlideDirection.Right, animationSpec = tween(260, easing = FastOutSlowInEasing))
        },
        popExitTransition = {
            slideOutOfContainer(SlideDirection.Right, animationSpec = tween(260, easing = FastOutSlowInEasing))
        }
    ) {
        // startDestination and restoreRoute must match one of these routes, because navigating to
        // an unregistered route throws IllegalArgumentException.
        composable(Destinations.LOGIN) { LoginScreen(navController) }
        composable(Destinations.TOTENS) { TotensScreen(navController) }
        composable(Destinations.GROUPS) { GroupsScreen(navController) }
        composable(Destinations.SERVICES) { ServicesScreen(navController) }
        composable(Destinations.CLIENT_OPTIONS) { ClientOptionsScreen(navController) }
        composable(Destinations.CLIENT_SEARCH) { ClientSearchScreen(navController) }
        composable(Destinations.CLIENT_REGISTER) { ClientRegisterScreen(navController) }
        composable(Destinations.PRIORITIES) { PrioritiesScreen(navController) }
        composable(Destinations.QR_CODE) { QrCodeScreen(navController) }
        composable(Destinations.PRINTER_CONFIG) { PrinterConfigScreen(navController) }
        composable(Destinations.PRINTER_ADD) { PrinterAddScreen(navController) }
        composable(Destinations.LAYOUT_CONFIG) { LayoutConfigScreen(navController) }
        composable(Destinations.APP_UPDATE) { AppUpdateScreen(navController) }
    }
}
