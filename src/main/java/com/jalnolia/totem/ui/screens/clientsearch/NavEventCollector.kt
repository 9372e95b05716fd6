/*
 * Maps navigation events from the client search view model onto NavHostController calls and serves
 * as the collector of that model's event flow. NextStep and Register open their route in place of
 * the search screen. QrCode opens the QR screen and unwinds the back stack to the home route held
 * in the current UI state. ReturnToStart hands both the controller and the view model to
 * returnToStart.
 */
package com.jalnolia.totem.ui.screens.clientsearch

import androidx.navigation.NavHostController
import com.jalnolia.totem.navigation.Destinations
import kotlinx.coroutines.flow.FlowCollector

/**
 * Recolector de eventos de navegación emitidos por [ClientSearchViewModel]:
 * enruta al QR/registro/siguiente paso según el [NavEvent] o vuelve al inicio.
 */
internal class NavEventCollector(
    private val navController: NavHostController,
    private val viewModel: ClientSearchViewModel,
) : FlowCollector<ClientSearchViewModel.NavEvent> {
    override suspend fun emit(event: ClientSearchViewModel.NavEvent) {
        when (event) {
            is ClientSearchViewModel.NavEvent.NextStep -> {
                navController.navigate(event.route) {
                    // Popping inclusively removes the search screen itself, so pressing back on
                    // the next screen does not reopen it.
                    popUpTo(Destinations.CLIENT_SEARCH) { inclusive = true }
                }
            }
            is ClientSearchViewModel.NavEvent.Register -> {
                navController.navigate(Destinations.clientRegister(event.token)) {
                    popUpTo(Destinations.CLIENT_SEARCH) { inclusive = true }
                }
            }
            is ClientSearchViewModel.NavEvent.QrCode -> {
                navController.navigate(Destinations.qrCode(event.token)) {
                    // The home route is read from the UI state when the event arrives and stays on
                    // the stack, since inclusive is false.
                    popUpTo(viewModel.uiState.homeRoute) { inclusive = false }
                }
            }
            ClientSearchViewModel.NavEvent.ReturnToStart ->
                returnToStart(navController, viewModel)
        }
    }
}
