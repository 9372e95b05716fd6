/*
 * Lays out the client options screen: a header whose icon taps feed a SecretTapState, two cards
 * that navigate to the client search or registration route carrying the token, and an optional
 * back button in the top-left corner. The screen keeps no state of its own; everything comes in as
 * parameters.
 */
package com.jalnolia.totem.ui.screens.clientoptions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.jalnolia.totem.navigation.Destinations
import com.jalnolia.totem.ui.common.SecretTapState

@Composable
internal fun ClientOptionsContent(
    state: ClientOptionsViewModel.UiState,
    token: String,
    showBackButton: Boolean,
    primary: Color,
    lighter: Color,
    border: Color,
    secret: SecretTapState,
    navController: NavHostController,
    viewModel: ClientOptionsViewModel
) {
    // The outer Box lets the back button overlay the centered column instead of taking space in
    // its flow.
    Box(
        modifier = Modifier
            .fillMaxSize()
            ,
        contentAlignment = Alignment.TopStart
    ) {
        // Conteúdo principal centralizado
        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = 32.dp, vertical = 44.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // The bound reference secret::tap makes every header icon tap update the shared
            // SecretTapState.
            Header(primary = primary, iconCircle = lighter, cardBorder = border, onIconClick = secret::tap)

            // weight(1f) splits the row evenly between the two cards. widthIn(max = 400.dp) caps
            // each card, so on a wide screen both stay at 400 dp and the 24 dp gap remains
            // centered.
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.Top
            ) {
                OptionCard(
                    icon = Icons.Filled.Person,
                    title = "Já sou cliente",
                    primary = primary, iconCircle = lighter, cardBorder = border,
                    modifier = Modifier.weight(1f).widthIn(max = 400.dp)
                ) {
                    // The token is carried into the destination route. Without a flow (no args and
                    // the cadastro step is not the first) there is none, and no route matches "".
                    if (token.isNotEmpty()) navController.navigate(Destinations.clientSearch(token))
                }
                OptionCard(
                    icon = Icons.Filled.PersonAdd,
                    title = "Quero me cadastrar",
                    primary = primary, iconCircle = lighter, cardBorder = border,
                    modifier = Modifier.weight(1f).widthIn(max = 400.dp)
                ) {
                    // This card uses the same empty-token guard as the first one, so with an empty
                    // token a tap does nothing.
                    if (token.isNotEmpty()) navController.navigate(Destinations.clientRegister(token))
                }
            }
        }
        // BackButton fixo no canto superior esquerdo.
        if (showBackButton) {
            // When state.isHome is true, exiting goes through the view model, whose ExitToTotens
            // event NavEventCollector handles. Otherwise the button pops one entry off the back
            // stack.
            BackButton(
                background = primary,
                onClick = {
                    if (state.isHome) viewModel.exitToTotens()
                    else navController.popBackStack()
                },
                modifier = Modifier.padding(20.dp).align(Alignment.TopStart)
            )
        }
    }
}
