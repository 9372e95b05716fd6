/*
 * Drives the priority-selection screen of the ticket flow, exposing Compose state and one-shot
 * navigation events. Init restores the flow arguments by token and starts a job that reads the
 * selected totem, which may rebuild the flow when no arguments came with navigation.
 * onPrioritySelected waits for that job, then either emits a route to the next step or creates the
 * ticket through TicketFlowFinisher. The navigating flag and isCreatingTicket together block
 * repeated taps until a result, an error or onScreenActive clears them.
 */
package com.jalnolia.totem.ui.screens.priorities

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnolia.totem.data.local.LayoutConfigDataStore
import com.jalnolia.totem.data.local.SelectedTotemDataStore
import com.jalnolia.totem.domain.model.Priority
import com.jalnolia.totem.flow.TicketFlowFinisher
import com.jalnolia.totem.navigation.Destinations
import com.jalnolia.totem.navigation.NavArgsStore
import com.jalnolia.totem.navigation.TicketFlow
import com.jalnolia.totem.navigation.TicketFlowArgs
import com.jalnolia.totem.ui.theme.TotemColorHolder
import com.jalnolia.totem.util.FlowStep
import com.jalnolia.totem.util.LayoutConfig
import com.jalnolia.totem.util.PageNavMode
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

@HiltViewModel
class PrioritiesViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val navArgsStore: NavArgsStore,
    private val selectedTotemDataStore: SelectedTotemDataStore,
    private val layoutConfigDataStore: LayoutConfigDataStore,
    private val totemColorHolder: TotemColorHolder,
    private val finisher: TicketFlowFinisher,
) : ViewModel() {

    /**
     * Set only on a ShowSuccess outcome and cleared by confirmDialog.
     */
    data class TicketSuccess(
        val service: String,
        val code: String,
        val priority: String,
        val date: String,
    )

    /**
     * The defaults stay in use until init applies the flow arguments and the layout values read
     * from storage.
     */
    data class UiState(
        val priorities: List<Priority> = emptyList(),
        val totemLogo: String? = null,
        val servicesPerPage: Int = LayoutConfig.DEFAULT_SERVICES_PER_PAGE,
        val pageNavMode: PageNavMode = LayoutConfig.DEFAULT_PAGE_NAV_MODE,
        val isCreatingTicket: Boolean = false,
        val ticketSuccess: TicketSuccess? = null,
        val error: String? = null,
        val isHome: Boolean = false,
        val homeRoute: String = Destinations.SERVICES,
        val restRoute: String = Destinations.SERVICES,
    )

    /**
     * Sent once through the channel rather than kept in UiState, so navigation is not repeated
     * when the state is read again.
     */
    sealed interface NavEvent {
        data class NextStep(val route: String) : NavEvent

        data object ReturnToStart : NavEvent

        data object ExitToTotens : NavEvent

        data class QrCode(val token: String) : NavEvent
    }

    /**
     * A buffered channel lets send return without waiting for the screen to collect, and
     * receiveAsFlow hands each event to only one collector.
     */
    private val _navEvents = Channel<NavEvent>(Channel.BUFFERED)
    val navEvents: Flow<NavEvent> = _navEvents.receiveAsFlow()

    var uiState by mutableStateOf(UiState())
        private set

    /**
     * Stays null when the token has no stored args, unless the load job rebuilds the flow.
     */
    private var flowArgs: TicketFlowArgs? = null
    private var flowLoad: Job? = null
    /** Flag anti double-tap. */
    private var navigating = false

    init {
        // Looks up the args stored under the token passed in the route; a missing token or entry
        // leaves flowArgs null.
        flowArgs = navArgsStore.get<TicketFlowArgs>(savedStateHandle.get<String>(Destinations.ARG_TOKEN))
        uiState = uiState.copy(
            priorities = flowArgs?.let { TicketFlow.prioritiesToShow(it) } ?: emptyList(),
            // Valores em cache, síncronos, até a leitura assíncrona abaixo terminar.
            servicesPerPage = layoutConfigDataStore.cachedServicesPerPage,
            pageNavMode = layoutConfigDataStore.cachedPageNavMode,
            isHome = flowArgs?.isHome ?: false,
            homeRoute = flowArgs?.homeRoute ?: Destinations.SERVICES,
            restRoute = flowArgs?.restRoute ?: Destinations.SERVICES,
        )

        // Carrega o totem selecionado; onPrioritySelected aguarda este job antes de avançar.
        flowLoad = viewModelScope.launch {
            // The totem's logo and color are applied whether or not the flow is rebuilt, and a
            // null totem clears the logo.
            val totem = selectedTotemDataStore.read()
            if (flowArgs == null && totem != null) {
                // Sem args de navegação: reconstrói o fluxo a partir da ordem em cache do totem
                // e só o adota se o passo atual for a prioridade.
                val order = layoutConfigDataStore.readFlowOrder(totem.screenKey)
                val rebuilt = TicketFlow.start(order, totem.services, totem.screenKey)
                // The rebuilt flow is used only when its current step is the priority step;
                // otherwise flowArgs stays null and selecting a priority does nothing.
                if (rebuilt.order[rebuilt.stepIndex] == FlowStep.PRIORIDADE) {
                    flowArgs = rebuilt
                    uiState = uiState.copy(
                        priorities = TicketFlow.prioritiesToShow(rebuilt),
                        isHome = true,
                        homeRoute = rebuilt.homeRoute,
                        restRoute = rebuilt.restRoute,
                    )
                }
            }
            uiState = uiState.copy(totemLogo = totem?.logo)
            if (totem?.color != null) totemColorHolder.setTotemColor(totem.color)
        }
        // Runs independently of flowLoad and is not awaited, so the cached layout values stay
        // visible until this read finishes.
        viewModelScope.launch {
            val perPage = layoutConfigDataStore.readServicesPerPage()
            val navMode = layoutConfigDataStore.readNavMode()
            uiState = uiState.copy(servicesPerPage = perPage, pageNavMode = navMode)
        }
    }

    /**
     * After a NextStep event the flag stays true, so the screen must call this when it becomes
     * active again to accept taps.
     */
    fun onScreenActive() {
        navigating = false
    }

    // Avança o fluxo após a prioridade: navega ao próximo passo ou cria o ticket.
    fun onPrioritySelected(priority: Priority) {
        // Drops taps while an earlier selection is still being handled or a ticket is being
        // created.
        if (navigating || uiState.isCreatingTicket) return
        navigating = true
        viewModelScope.launch {
            // Waiting here ensures a flow rebuilt by the load job is read below instead of a null
            // from before the job finished.
            flowLoad?.join()
            val args = flowArgs
            if (args == null) {
                navigating = false
                return@launch
            }
            when (val result = TicketFlow.afterPrioritySelected(args, priority.name)) {
                is TicketFlow.Advance.Next -> {
                    // put stores the next step's args and returns the token that the route
                    // carries, which the next screen uses to look them up.
                    val route = TicketFlow.navigationRoute(result.args, navArgsStore.put(result.args))
                    _navEvents.send(NavEvent.NextStep(route))
                }
                is TicketFlow.Advance.Finish -> createTicket(result, args)
            }
        }
    }

    // Cria o ticket via TicketFlowFinisher e reflete o resultado no estado.
    private suspend fun createTicket(finish: TicketFlow.Advance.Finish, args: TicketFlowArgs) {
        // A GoQrCode outcome leaves navigating true, so further taps are ignored while the QR
        // screen opens.
        uiState = uiState.copy(isCreatingTicket = true)
        when (
            val outcome = finisher.create(
                finish.service,
                finish.priorityName,
                finish.client,
                args.totemKey,
                args.restRoute,
            )
        ) {
            is TicketFlowFinisher.Outcome.GoQrCode -> _navEvents.send(NavEvent.QrCode(outcome.token))
            is TicketFlowFinisher.Outcome.ShowSuccess -> {
                navigating = false
                uiState = uiState.copy(
                    ticketSuccess = TicketSuccess(
                        service = outcome.serviceName,
                        code = outcome.code,
                        priority = outcome.priorityName,
                        date = outcome.date,
                    ),
                )
            }
            is TicketFlowFinisher.Outcome.Failure -> {
                navigating = false
                uiState = uiState.copy(error = outcome.message)
            }
        }
        // Runs after every outcome, so the loading state ends even when creation fails.
        uiState = uiState.copy(isCreatingTicket = false)
    }

    /**
     * Clears both the success and error dialogs before returning to the start of the flow.
     */
    fun confirmDialog() {
        uiState = uiState.copy(ticketSuccess = null, error = null)
        viewModelScope.launch { _navEvents.send(NavEvent.ReturnToStart) }
    }

    fun exitToTotens() {
        viewModelScope.launch {
            // The stored totem and its color are reset before the exit event is sent, so the totem
            // list opens with no selection.
            selectedTotemDataStore.clear()
            totemColorHolder.setTotemColor(null)
            _navEvents.send(NavEvent.ExitToTotens)
        }
    }
}
