/*
 * Drives the service-selection step of a ticket flow. It takes flow arguments from a navigation
 * token, or builds a new flow from the selected totem and its stored flow order, and exposes the
 * result as Compose state plus one-shot navigation events. Picking a service waits for that load,
 * then asks TicketFlow to either move to another step or finish. Finishing creates the ticket
 * through the finisher, which leads to a QR code screen, a success message or an error. A
 * navigating flag drops repeated taps until the screen is active again or the attempt ends on this
 * screen.
 */
package com.jalnolia.totem.ui.screens.services

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnolia.totem.data.local.LayoutConfigDataStore
import com.jalnolia.totem.data.local.SelectedTotemDataStore
import com.jalnolia.totem.domain.model.ServiceItem
import com.jalnolia.totem.flow.TicketFlowFinisher
import com.jalnolia.totem.navigation.Destinations
import com.jalnolia.totem.navigation.NavArgsStore
import com.jalnolia.totem.navigation.TicketFlow
import com.jalnolia.totem.navigation.TicketFlowArgs
import com.jalnolia.totem.ui.theme.TotemColorHolder
import com.jalnolia.totem.util.FinalScreenTimeout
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
class ServicesViewModel @Inject constructor(
	savedStateHandle: SavedStateHandle,
	private val navArgsStore: NavArgsStore,
	private val selectedTotemDataStore: SelectedTotemDataStore,
	private val layoutConfigDataStore: LayoutConfigDataStore,
	private val totemColorHolder: TotemColorHolder,
	private val finisher: TicketFlowFinisher,
) : ViewModel() {

	/**
	 * Null when the token is missing or not in the store; init then builds the arguments and
	 * replaces this value.
	 */
	private var flowArgs: TicketFlowArgs? = navArgsStore.get<TicketFlowArgs>(savedStateHandle.get<String>(Destinations.ARG_TOKEN))
	/**
	 * Kept so onServiceSelected can join it and never read flowArgs before the totem load ends.
	 */
	private var flowLoad: Job? = null

	data class UiState(
		val services: List<ServiceItem> = emptyList(),
		val totemLogo: String? = null,
		val servicesPerPage: Int = LayoutConfig.DEFAULT_SERVICES_PER_PAGE,
		val pageNavMode: PageNavMode = LayoutConfig.DEFAULT_PAGE_NAV_MODE,
		val isLoading: Boolean = true,
		val isCreatingTicket: Boolean = false,
		val successMessage: String? = null,
		val error: String? = null,
		val finalScreenSeconds: Int = FinalScreenTimeout.DEFAULT_SECONDS,
		val isHome: Boolean = true,
		val homeRoute: String = Destinations.SERVICES,
		val restRoute: String = Destinations.SERVICES,
	)
	/**
	 * Starts from cached layout values and any restored arguments, so a screen reached with
	 * arguments shows its services at once; isLoading is true only while the arguments still have
	 * to be built.
	 */
	var uiState by mutableStateOf(
		UiState(
			services = flowArgs?.services ?: emptyList(),
			servicesPerPage = layoutConfigDataStore.cachedServicesPerPage,
			pageNavMode = layoutConfigDataStore.cachedPageNavMode,
			isLoading = flowArgs == null,
			finalScreenSeconds = layoutConfigDataStore.cachedFinalScreenSeconds,
			isHome = flowArgs?.isHome ?: true,
			homeRoute = flowArgs?.homeRoute ?: Destinations.SERVICES,
			restRoute = flowArgs?.restRoute ?: Destinations.SERVICES,
		)
	)
		private set

	sealed interface NavEvent {
		data object ExitToTotens : NavEvent
		data class NextStep(val route: String) : NavEvent
		data class QrCode(val token: String) : NavEvent
	}

	/**
	 * Buffered so a send usually does not suspend when no collector is active; receiveAsFlow gives
	 * each event to a single collector.
	 */
	private val _navEvents = Channel<NavEvent>(Channel.BUFFERED)
	val navEvents: Flow<NavEvent> = _navEvents.receiveAsFlow()
	/**
	 * Set on the first tap; cleared by onScreenActive, by missing arguments, or by a ticket
	 * outcome that stays on this screen.
	 */
	private var navigating = false

	init {
		flowLoad = viewModelScope.launch {
			val totem = selectedTotemDataStore.read()
			if (flowArgs == null) {
				val totemScreenKey = totem?.screenKey.orEmpty()
				val order = layoutConfigDataStore.readFlowOrder(totemScreenKey)
				// The copy below moves stepIndex to where SERVICO sits in the order; isHome is
				// true only if that equals the index start returned, e.g. SERVICO at 2 with start
				// at 0 gives false.
				val built = TicketFlow.start(order, totem?.services ?: emptyList(), totemScreenKey)
				// Entrou direto pela Home: o fluxo começa no passo Serviço.
				flowArgs = built.copy(
					stepIndex = built.order.indexOf(FlowStep.SERVICO),
					isHome = built.order.indexOf(FlowStep.SERVICO) == built.stepIndex,
				)
			}
			// Runs on both paths, clearing isLoading and copying route fields; the logo always
			// comes from the totem read.
			uiState = uiState.copy(
				services = flowArgs?.services ?: emptyList(),
				totemLogo = totem?.logo,
				isLoading = false,
				isHome = flowArgs?.isHome ?: true,
				homeRoute = flowArgs?.homeRoute ?: Destinations.SERVICES,
				restRoute = flowArgs?.restRoute ?: Destinations.SERVICES,
			)
			totem?.color?.let { totemColorHolder.setTotemColor(it) }
		}
		// Carrega config
		viewModelScope.launch {
			// Replaces the cached layout values with the stored ones. They are read before copying, so
			// the copy keeps what the totem load set meanwhile.
			val perPage = layoutConfigDataStore.readServicesPerPage()
			val navMode = layoutConfigDataStore.readNavMode()
			val seconds = layoutConfigDataStore.readFinalScreenSeconds()
			uiState = uiState.copy(servicesPerPage = perPage, pageNavMode = navMode, finalScreenSeconds = seconds)
		}
	}

	/**
	 * Lets taps work again when the screen is shown after returning from a later step.
	 */
	fun onScreenActive() { navigating = false }

	fun onServiceSelected(service: ServiceItem) {
		if (navigating) return
		navigating = true
		viewModelScope.launch {
			flowLoad?.join()
			// With no arguments even after the load, the lock is released and nothing happens.
			val args = flowArgs ?: run { navigating = false; return@launch }
			// Next stores the advanced arguments under a new token and emits the route built from
			// both; navigating stays true since the screen is left.
			when (val advance = TicketFlow.afterServiceSelected(args, service)) {
				is TicketFlow.Advance.Next -> _navEvents.send(
					NavEvent.NextStep(TicketFlow.navigationRoute(advance.args, navArgsStore.put(advance.args)))
				)
				is TicketFlow.Advance.Finish -> createTicket(advance, args)
			}
		}
	}

	private suspend fun createTicket(finish: TicketFlow.Advance.Finish, args: TicketFlowArgs) {
		if (uiState.isCreatingTicket) return
		uiState = uiState.copy(isCreatingTicket = true)
		// The ticket uses the arguments from before the advance; only the success and failure
		// outcomes clear navigating, so another service can be picked.
		when (val outcome = finisher.create(
            finish.service,
            finish.priorityName,
            finish.client,
            args.totemKey,
            args.restRoute,
        )) {
			is TicketFlowFinisher.Outcome.GoQrCode -> _navEvents.send(NavEvent.QrCode(outcome.token))
			is TicketFlowFinisher.Outcome.ShowSuccess -> {
				navigating = false
				uiState = uiState.copy(
					successMessage = "Serviço: ${outcome.serviceName}\nSenha: ${outcome.code}\n" +
						"Tipo de atendimento: ${outcome.priorityName}\nData: ${outcome.date}",
				)
			}
			is TicketFlowFinisher.Outcome.Failure -> {
				navigating = false
				uiState = uiState.copy(error = outcome.message)
			}
		}
		uiState = uiState.copy(isCreatingTicket = false)
	}

	fun exitToTotens() {
		viewModelScope.launch {
			// The stored totem and its color are cleared before the event is sent, so the next
			// screen sees no selection.
			selectedTotemDataStore.clear()
			totemColorHolder.setTotemColor(null)
			_navEvents.send(NavEvent.ExitToTotens)
		}
	}

	fun dismissSuccess() { uiState = uiState.copy(successMessage = null) }
	fun dismissError() { uiState = uiState.copy(error = null) }
}
