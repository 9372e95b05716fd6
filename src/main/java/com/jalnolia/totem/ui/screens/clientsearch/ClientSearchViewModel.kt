/*
 * Runs the client lookup step of the ticket flow. It reads TicketFlowArgs from NavArgsStore using
 * the saved token, filters and validates the typed value, queries ClientRepository, and then moves
 * to the next step, finishes a ticket through TicketFlowFinisher, or offers to register a new
 * client. Compose reads uiState, while one-time navigation goes out through navEvents. Args for
 * the next screen are stored with NavArgsStore.put, and only the returned token travels in the
 * route or event.
 */
package com.jalnolia.totem.ui.screens.clientsearch

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jalnolia.totem.data.repository.ClientRepository
import com.jalnolia.totem.domain.model.Client
import com.jalnolia.totem.flow.TicketFlowFinisher
import com.jalnolia.totem.navigation.Destinations
import com.jalnolia.totem.navigation.NavArgsStore
import com.jalnolia.totem.navigation.TicketFlow
import com.jalnolia.totem.navigation.TicketFlowArgs
import com.jalnolia.totem.util.onlyDigits

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ClientSearchViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val navArgsStore: NavArgsStore,
    private val clientRepository: ClientRepository,
    private val finisher: TicketFlowFinisher
) : ViewModel() {

    data class UiState(
        val searchValue: String = "",
        val isLoading: Boolean = false,
        val isCreatingTicket: Boolean = false,
        val fieldError: String? = null,
        val notFoundMessage: String? = null,
        val errorMessage: String? = null,
        val ticketSuccess: TicketSuccess? = null,
        val homeRoute: String = Destinations.SERVICES,
        val restRoute: String = Destinations.SERVICES
    )

    data class TicketSuccess(
        val service: String,
        val code: String,
        val priority: String,
        val date: String
    )

    sealed interface NavEvent {
        data class Register(val token: String) : NavEvent
        data class QrCode(val token: String) : NavEvent
        data class NextStep(val route: String) : NavEvent
        data object ReturnToStart : NavEvent
    }

    /**
     * Null when the token is missing or the store has no entry for it; search and confirmRegister
     * then return without doing anything.
     */
    private val args =
        navArgsStore.get<TicketFlowArgs>(savedStateHandle.get<String>(Destinations.ARG_TOKEN))

    /**
     * SearchType.from receives null when args are absent, so the search field then comes only from
     * its fallback.
     */
    val searchType = SearchType.from(args?.let { TicketFlow.cadastroSpec(it).searchField })

    var uiState by mutableStateOf(
        UiState(
            homeRoute = args?.homeRoute ?: Destinations.SERVICES,
            restRoute = args?.restRoute ?: Destinations.SERVICES
        )
    )
        private set

    /**
     * The buffered channel holds events sent before the screen starts collecting, and
     * receiveAsFlow hands each event to a single collector, so a navigation is consumed once
     * rather than replayed.
     */
    private val _navEvents = Channel<NavEvent>(Channel.BUFFERED)
    val navEvents = _navEvents.receiveAsFlow()

    fun onSearchValueChange(value: String) {
        // Numeric types keep digits only, capped at 11 characters, so "123.456.789-09" becomes
        // "12345678909". Clearing fieldError hides a stale validation message as soon as the user
        // types.
        val newValue = if (searchType.isNumeric) value.onlyDigits().take(
            if (searchType == SearchType.CPF) 11 else 11
        ) else value
        uiState = uiState.copy(searchValue = newValue, fieldError = null)
    }

    fun search() {
        if (!validate()) return
        val currentArgs = args ?: return
        // isLoading is set before the launch so progress shows at once, and the finally block
        // clears it after a found client, a not-found result or a thrown exception.
        uiState = uiState.copy(isLoading = true)
        viewModelScope.launch {
            try {
                // Uses the same cleaning as confirmRegister, so the value searched for and the
                // value later prefilled match.
                val cleanValue = if (searchType.isNumeric) uiState.searchValue.onlyDigits()
                else uiState.searchValue.trim()
                val client = clientRepository.searchClient(searchType.field, cleanValue)
                if (client != null) advance(currentArgs, client) else uiState = uiState.copy(
                    notFoundMessage = "Não foi possível encontrar um cliente com esse ${searchType.label}. Deseja criar um novo cadastro?"
                )
            } catch (e: Exception) {
                uiState = uiState.copy(
                    errorMessage = "Ocorreu um erro ao buscar o cliente. Por favor, tente novamente."
                )
            } finally {
                uiState = uiState.copy(isLoading = false)
            }
        }
    }

    private suspend fun advance(args: TicketFlowArgs, client: Client) {
        // afterClientResolved decides whether the flow needs another screen (Next) or can end here
        // with a ticket (Finish).
        when (val advance = TicketFlow.afterClientResolved(args, client)) {
            is TicketFlow.Advance.Next -> {
                val token = navArgsStore.put(advance.args)
                _navEvents.send(NavEvent.NextStep(TicketFlow.navigationRoute(advance.args, token)))
            }

            is TicketFlow.Advance.Finish -> {
                // isCreatingTicket brackets finisher.create. Each Outcome becomes a QR navigation
                // event, a success dialog state or an error message.
                uiState = uiState.copy(isCreatingTicket = true)
                when (val outcome = finisher.create(
                    advance.service,
                    advance.priorityName,
                    advance.client,
                    args.totemKey,
                    args.restRoute
                )) {
                    is TicketFlowFinisher.Outcome.GoQrCode -> _navEvents.send(
                        NavEvent.QrCode(
                            outcome.token
                        )
                    )

                    is TicketFlowFinisher.Outcome.ShowSuccess -> uiState = uiState.copy(
                        ticketSuccess = TicketSuccess(
                            outcome.serviceName,
                            outcome.code,
                            outcome.priorityName,
                            outcome.date
                        )
                    )

                    is TicketFlowFinisher.Outcome.Failure -> uiState =
                        uiState.copy(errorMessage = outcome.message)
                }
                uiState = uiState.copy(isCreatingTicket = false)
            }
        }
    }

    fun confirmRegister() {
        val currentArgs = args ?: return
        val cleanValue = if (searchType.isNumeric) uiState.searchValue.onlyDigits()
        else uiState.searchValue.trim()
        // The not-found prompt is cleared synchronously before the token is stored, so the dialog
        // closes even while navigation is pending.
        uiState = uiState.copy(notFoundMessage = null)
        viewModelScope.launch {
            // Carries the searched field and value as prefill, so the registration form opens with
            // what the user already typed.
            val token = navArgsStore.put(
                currentArgs.copy(
                    prefillField = searchType.field,
                    prefillValue = cleanValue
                )
            )
            _navEvents.send(NavEvent.Register(token))
        }
    }

    fun confirmTicketSuccess() {
        // The success dialog is cleared first, then ReturnToStart is queued.
        uiState = uiState.copy(ticketSuccess = null)
        viewModelScope.launch { _navEvents.send(NavEvent.ReturnToStart) }
    }

    private fun validate(): Boolean {
        val error = when {
            uiState.searchValue.isBlank() -> "Por favor, informe seu ${searchType.label}"
            // CPF needs exactly 11 digits after filtering. A phone needs at least 10, so "(11)
            // 9876-5432" passes with 10 digits.
            searchType.isCpf && uiState.searchValue.onlyDigits().length != 11 -> "CPF inválido"
            searchType == SearchType.PHONE && uiState.searchValue.onlyDigits().length < 10 -> "Telefone inválido"
            searchType == SearchType.EMAIL && !EMAIL_REGEX.matches(uiState.searchValue.trim()) -> "Email inválido"
            else -> null
        }
        // Writes the error, or null, on every call, so a passing validation also removes an
        // earlier message.
        uiState = uiState.copy(fieldError = error)
        return error == null
    }

    fun dismissNotFound() {
        uiState = uiState.copy(notFoundMessage = null)
    }

    fun dismissError() {
        uiState = uiState.copy(errorMessage = null)
    }

    private companion object {
        private val EMAIL_REGEX = Regex("\\S+@\\S+\\.\\S+")
    }
}
