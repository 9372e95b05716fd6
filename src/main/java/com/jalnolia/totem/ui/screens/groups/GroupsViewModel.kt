/*
 * Drives a screen for picking a service group: it shows groups passed in through a navigation-args
 * token or, when none come, the stored selected totem's groups, and turns taps into one-shot
 * navigation events. The init block fills UiState at once from cached layout values. Two
 * coroutines then refine it: one with the totem's groups, logo and colour, the other with the
 * stored layout settings. onGroupSelected either emits a Groups event carrying a token for the
 * subgroups or builds ticket-flow args and emits a FlowStart route. The screen must call
 * onScreenActive when shown again to re-enable taps.
 */
package com.jalnolia.totem.ui.screens.groups

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnolia.totem.data.local.LayoutConfigDataStore
import com.jalnolia.totem.data.local.SelectedTotemDataStore
import com.jalnolia.totem.domain.model.ServiceGroup
import com.jalnolia.totem.navigation.Destinations
import com.jalnolia.totem.navigation.NavArgsStore
import com.jalnolia.totem.navigation.TicketFlow
import com.jalnolia.totem.ui.theme.TotemColorHolder
import com.jalnolia.totem.util.LayoutConfig
import com.jalnolia.totem.util.PageNavMode
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

@HiltViewModel
class GroupsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val navArgsStore: NavArgsStore,
    private val selectedTotemDataStore: SelectedTotemDataStore,
    private val layoutConfigDataStore: LayoutConfigDataStore,
    private val totemColorHolder: TotemColorHolder,
) : ViewModel() {

    /**
     * isLoading defaults to true, so a state built without groups reads as still loading until
     * init settles it.
     */
    data class UiState(
        val groups: List<ServiceGroup> = emptyList(),
        val totemLogo: String? = null,
        val servicesPerPage: Int = LayoutConfig.DEFAULT_SERVICES_PER_PAGE,
        val pageNavMode: PageNavMode = LayoutConfig.DEFAULT_PAGE_NAV_MODE,
        val isLoading: Boolean = true,
        val info: String? = null,
    )

    /**
     * Only this class writes the state, and always by copy, so each update keeps the fields it
     * does not name.
     */
    var uiState by mutableStateOf(UiState())
        private set

    // BUFFERED: eventos enviados antes da UI coletar não se perdem.
    private val _navEvents = Channel<NavEvent>(Channel.BUFFERED)
    /**
     * receiveAsFlow hands each event to a single collector, so a navigation fires once even across
     * recompositions.
     */
    val navEvents: Flow<NavEvent> = _navEvents.receiveAsFlow()

    // Double-tap guard: protege só a navegação, reseta via onScreenActive().
    private var navigating = false

    init {
        // The token in the saved state points at a group list stored by an earlier screen; null
        // when the store yields nothing.
        val fromArgs: List<ServiceGroup>? = navArgsStore.get(savedStateHandle.get<String>(Destinations.ARG_TOKEN))
        val initialGroups = fromArgs ?: emptyList()
        uiState = uiState.copy(
            groups = initialGroups,
            servicesPerPage = layoutConfigDataStore.cachedServicesPerPage,
            pageNavMode = layoutConfigDataStore.cachedPageNavMode,
            isLoading = initialGroups.isEmpty(),
        )
        viewModelScope.launch {
            val totem = selectedTotemDataStore.read()
            // Args win over the totem; with neither, the list ends empty and loading stops anyway.
            val resolvedGroups = if (initialGroups.isEmpty()) totem?.servicesGroups ?: emptyList()
            else initialGroups
            uiState = uiState.copy(
                groups = resolvedGroups,
                totemLogo = totem?.logo,
                isLoading = false,
            )
            // The colour is only set when the totem has one, so an earlier colour stays otherwise.
            totem?.color?.let { totemColorHolder.setTotemColor(it) }
        }
        // Replace the cached layout values with the stored ones
        viewModelScope.launch {
            val servicesPerPage = layoutConfigDataStore.readServicesPerPage()
            val mode = layoutConfigDataStore.readNavMode()
            // This overwrites the cached values set in init with the stored ones once both reads
            // finish.
            uiState = uiState.copy(servicesPerPage = servicesPerPage, pageNavMode = mode)
        }
    }

    /** Reseta o guard de navegação. */
    fun onScreenActive() { navigating = false }

    fun onGroupSelected(group: ServiceGroup) {
        if (navigating) return
        // A group opens its subgroups only when typeGroup is "group" and the list is non-empty. It
        // starts a ticket only when typeGroup is "service" with services. Any other case, such as
        // a "group" with no subgroups, leaves both null.
        val subgroups = if (group.typeGroup == "group" && group.subgroups.isNotEmpty())
            group.subgroups
        else null
        val services = if (group.typeGroup == "service" && group.services.isNotEmpty())
            group.services
        else null

        if (subgroups == null && services == null) {
            uiState = uiState.copy(info = "Este grupo não possui serviços disponíveis.")
            return
        }

        // Set before the launch so a second tap during the suspending reads is dropped.
        navigating = true
        viewModelScope.launch {
            if (subgroups != null) {
                _navEvents.send(NavEvent.Groups(navArgsStore.put(subgroups)))
            } else {
                val totem = selectedTotemDataStore.read()
                val screenKey = totem?.screenKey.orEmpty()
                val flowOrder = layoutConfigDataStore.readFlowOrder(screenKey)
                // restRoute sends the ticket flow back to this groups screen.
                val ticketArgs = TicketFlow.start(
                    order = flowOrder,
                    services = services ?: emptyList(),
                    totemKey = screenKey,
                ).copy(restRoute = Destinations.GROUPS)
                // The args object stays in the store and only its token travels in the route
                // string.
                val ticketArgsToken = navArgsStore.put(ticketArgs)
                _navEvents.send(NavEvent.FlowStart(TicketFlow.navigationRoute(ticketArgs, ticketArgsToken)))
            }
        }
    }

    fun dismissInfo() {
        uiState = uiState.copy(info = null)
    }

    fun exitToTotens() {
        viewModelScope.launch {
            // The selection is cleared and the colour reset before the exit event, so the next
            // screen sees no totem.
            selectedTotemDataStore.clear()
            totemColorHolder.setTotemColor(null)
            _navEvents.send(NavEvent.ExitToTotens)
        }
    }

    sealed interface NavEvent {
        data class Groups(val token: String) : NavEvent
        data class FlowStart(val route: String) : NavEvent
        data object ExitToTotens : NavEvent
    }
}
