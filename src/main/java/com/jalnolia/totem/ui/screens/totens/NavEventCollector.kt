/*
 * Turns each navigation event from TotensViewModel into a NavHostController call, opening groups
 * by token, a ticket-flow route, or login.
 */
package com.jalnolia.totem.ui.screens.totens

import androidx.navigation.NavHostController
import com.jalnolia.totem.navigation.Destinations
import kotlinx.coroutines.flow.FlowCollector

/** Coletor de `NavEvent` → `NavController.navigate`/`popUpTo`. */
internal class NavEventCollector(
    private val navController: NavHostController,
) : FlowCollector<TotensViewModel.NavEvent> {
    override suspend fun emit(value: TotensViewModel.NavEvent) {
        when (value) {
            is TotensViewModel.NavEvent.Groups -> navController.navigate(Destinations.groups(value.token))
            is TotensViewModel.NavEvent.FlowStart -> navController.navigate(value.route)
            TotensViewModel.NavEvent.LoggedOut -> navController.navigate(Destinations.LOGIN) {
                // popUpTo(0) with inclusive clears the whole back stack, so Back cannot return to
                // logged-in screens after logout.
                popUpTo(0) { inclusive = true }
            }
        }
    }
}
