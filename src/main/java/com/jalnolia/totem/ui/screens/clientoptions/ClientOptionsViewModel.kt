/*
 * Holds the screen's state by resolving ticket-flow arguments from the navigation token and
 * deciding whether the screen acts as home, and exposes a one-shot exit event. The init block
 * fills UiState from stored args right away, then reads the selected totem in a coroutine. When
 * there are no args and the totem's flow starts at CADASTRO, it registers a fresh flow and
 * replaces the token. exitToTotens clears the selection and color before emitting ExitToTotens.
 */
package com.jalnolia.totem.ui.screens.clientoptions

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnolia.totem.data.local.LayoutConfigDataStore
import com.jalnolia.totem.data.local.SelectedTotemDataStore
import com.jalnolia.totem.navigation.Destinations
import com.jalnolia.totem.navigation.NavArgsStore
import com.jalnolia.totem.navigation.TicketFlow
import com.jalnolia.totem.navigation.TicketFlowArgs
import com.jalnolia.totem.ui.theme.TotemColorHolder
import com.jalnolia.totem.util.FlowStep
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ClientOptionsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val navArgsStore: NavArgsStore,
    private val selectedTotemDataStore: SelectedTotemDataStore,
    private val layoutConfigDataStore: LayoutConfigDataStore,
    private val totemColorHolder: TotemColorHolder,
) : ViewModel() {

    /**
     * Defaults apply when no flow args are found: not home, SERVICES as the home route, and an
     * empty token.
     */
    data class UiState(
        val isHome: Boolean = false,
        val homeRoute: String = Destinations.SERVICES,
        val token: String = "",
    )

    sealed interface NavEvent {
        data object ExitToTotens : NavEvent
    }

    var uiState by mutableStateOf(UiState())
        private set
    /**
     * BUFFERED lets events queue until the UI collects them, and receiveAsFlow delivers each event
     * once, to a single collector.
     */
    private val _navEvents = Channel<NavEvent>(Channel.BUFFERED)
    val navEvents: Flow<NavEvent> = _navEvents.receiveAsFlow()

    init {
        val token = savedStateHandle.get<String>(Destinations.ARG_TOKEN)
        val args: TicketFlowArgs? = navArgsStore[token]
        // Set synchronously so the first render already has the flow args, before the coroutine
        // below may override them.
        uiState = uiState.copy(
            isHome = args?.isHome ?: false,
            homeRoute = args?.homeRoute ?: Destinations.SERVICES,
            token = token.orEmpty(),
        )

        viewModelScope.launch {
            val totem = selectedTotemDataStore.read()

            // Sem fluxo de origem e com CADASTRO como primeiro passo,
            // inicia um fluxo interno.
            if (args == null && totem != null) {
                val order = layoutConfigDataStore.readFlowOrder(totem.screenKey)
                val flowArgs = TicketFlow.start(order, totem.services, totem.screenKey)
                // Only the step at stepIndex is checked; otherwise the default state set above
                // stays as it is.
                if (flowArgs.order[flowArgs.stepIndex] == FlowStep.CADASTRO) {
                    uiState = uiState.copy(
                        isHome = true,
                        homeRoute = flowArgs.homeRoute,
                        token = navArgsStore.put(flowArgs),
                    )
                }
            }

            // Re-aplicar cor do totem
            totem?.color?.let { totemColorHolder.setTotemColor(it) }
        }
    }

    fun exitToTotens() {
        viewModelScope.launch {
            // Both resets finish before the event is sent, so navigation happens only after the
            // stored totem and its color are cleared.
            selectedTotemDataStore.clear()
            totemColorHolder.setTotemColor(null)
            _navEvents.send(NavEvent.ExitToTotens)
        }
    }
}
