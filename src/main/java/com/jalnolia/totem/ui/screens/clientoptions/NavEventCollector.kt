/*
 * Collects the view model's navigation events while the composable stays in composition and turns
 * each one into a back-stack operation on the controller.
 */
package com.jalnolia.totem.ui.screens.clientoptions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.jalnolia.totem.navigation.Destinations

/**
 * In-composable collector for the view model's navigation events.
 */
@Composable
internal fun NavEventCollector(
    viewModel: ClientOptionsViewModel,
    navController: NavHostController
) {
    val flow = remember { viewModel.navEvents }
    androidx.compose.runtime.LaunchedEffect(flow) {
        flow.collect { event ->
            when (event) {
                // With inclusive = false, every entry above TOTENS is popped and TOTENS itself
                // stays on top.
                ClientOptionsViewModel.NavEvent.ExitToTotens -> navController.popBackStack(Destinations.TOTENS, inclusive = false)
            }
        }
    }
}
