/*
 * Turns each navigation event collected from the view model's flow into one NavHostController
 * navigation call.
 */
package com.jalnolia.totem.ui.screens.clientregister

import androidx.navigation.NavHostController
import com.jalnolia.totem.navigation.Destinations
import kotlinx.coroutines.flow.FlowCollector

internal class NavEventCollector(
    private val navController: NavHostController,
    private val viewModel: ClientRegisterViewModel,
) : FlowCollector<ClientRegisterViewModel.NavEvent> {
    override suspend fun emit(value: ClientRegisterViewModel.NavEvent) {
        when (value) {
            is ClientRegisterViewModel.NavEvent.NextStep -> navController.navigate(value.route) {
                // Removes the registration screen itself from the back stack, so pressing back
                // cannot return to the form.
                popUpTo(Destinations.CLIENT_REGISTER) { inclusive = true }
            }
            ClientRegisterViewModel.NavEvent.ReturnToStart -> navController.returnToStart(viewModel)
            is ClientRegisterViewModel.NavEvent.QrCode -> {
                navController.navigate(Destinations.qrCode(value.token)) {
                    // Pops only the screens above the home route and keeps home on the stack. The
                    // route is read from the UI state at the moment the event is emitted.
                    popUpTo(viewModel.uiState.homeRoute) { inclusive = false }
                }
            }
        }
    }
}
