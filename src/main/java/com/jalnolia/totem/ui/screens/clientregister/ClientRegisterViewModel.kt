/*
 * Backs a client registration form inside a ticket flow. It reads the flow arguments from a
 * navigation store using a token kept in saved state, and takes from the registration spec which
 * fields are shown and which are required. Form values live in a Compose state object. Each setter
 * clears its own field error. submit validates the form, creates the client through the
 * repository, then asks TicketFlow whether to move to another step or to finish by creating a
 * ticket. Navigation leaves as one-off events on a channel, while loading, success and errors are
 * reported through UiState.
 */
package com.jalnolia.totem.ui.screens.clientregister

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnolia.totem.data.repository.ClientRepository
import com.jalnolia.totem.domain.model.Client
import com.jalnolia.totem.domain.model.ClientSearchField
import com.jalnolia.totem.domain.model.NewClient
import com.jalnolia.totem.flow.TicketFlowFinisher
import com.jalnolia.totem.navigation.Destinations
import com.jalnolia.totem.navigation.NavArgsStore
import com.jalnolia.totem.navigation.TicketFlow
import com.jalnolia.totem.navigation.TicketFlowArgs
import com.jalnolia.totem.util.CPF_MAX_DIGITS
import com.jalnolia.totem.util.DATE_MAX_DIGITS
import com.jalnolia.totem.util.PHONE_MAX_DIGITS
import com.jalnolia.totem.util.onlyDigits
import com.jalnolia.totem.util.toIsoDate
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ClientRegisterViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val navArgsStore: NavArgsStore,
    private val clientRepository: ClientRepository,
    private val finisher: TicketFlowFinisher,
) : ViewModel() {

    private val token: String? = savedStateHandle[Destinations.ARG_TOKEN]
    /**
     * If the token is missing or nothing is stored under it, args is null: fields ends up empty
     * and submit stops after validation.
     */
    private val args: TicketFlowArgs? = navArgsStore.get<TicketFlowArgs>(token)

    /**
     * Maps each form field name to its required flag. With no args or no formFields the map is
     * empty, so every show flag is false and only the name is validated and sent.
     */
    private val fields: Map<String, Boolean> = args?.let { a ->
        TicketFlow.cadastroSpec(a).formFields?.associate { it.fieldName to it.required }
    } ?: emptyMap()

    // Visibilidade e obrigatoriedade por campo vêm dos FormField do cadastro.
    val showEmail = "email" in fields
    val showPhone = "phone" in fields
    val showCpf = "cpf" in fields
    val showBirthday = "birth_date" in fields
    /**
     * A field can be shown but optional, because required holds only when the stored flag is
     * exactly true.
     */
    val emailRequired = fields["email"] == true
    val phoneRequired = fields["phone"] == true
    val cpfRequired = fields["cpf"] == true
    val birthdayRequired = fields["birth_date"] == true

    data class TicketSuccess(val service: String, val code: String, val priority: String, val date: String)

    data class UiState(
        val name: String = "",
        val email: String = "",
        val phone: String = "",
        val cpf: String = "",
        val birthday: String = "",
        val nameError: String? = null,
        val emailError: String? = null,
        val phoneError: String? = null,
        val cpfError: String? = null,
        val birthdayError: String? = null,
        val isLoading: Boolean = false,
        val isCreatingTicket: Boolean = false,
        val errorMessage: String? = null,
        val ticketSuccess: TicketSuccess? = null,
        val homeRoute: String = Destinations.SERVICES,
        val restRoute: String = Destinations.SERVICES,
    )

    /**
     * Both routes fall back to Destinations.SERVICES when args is null.
     */
    private val _uiState = mutableStateOf(
        UiState(
            homeRoute = args?.homeRoute ?: Destinations.SERVICES,
            restRoute = args?.restRoute ?: Destinations.SERVICES,
        ),
    )
    /**
     * Reading through the Compose state lets the UI recompose. Every update swaps the whole value
     * via copy, so each write builds on the latest _uiState.value.
     */
    val uiState: UiState get() = _uiState.value

    /**
     * Buffered so that send rarely has to wait for the screen to collect. With receiveAsFlow each
     * event reaches only one collector, and only once.
     */
    private val _navEvents = Channel<NavEvent>(Channel.BUFFERED)
    val navEvents: Flow<NavEvent> = _navEvents.receiveAsFlow()

    sealed interface NavEvent {
        data class QrCode(val token: String) : NavEvent
        data class NextStep(val route: String) : NavEvent
        data object ReturnToStart : NavEvent
    }

    /**
     * Prefill strips phone and CPF values to digits but does not cap their length. FOREIGN_ID also
     * fills the cpf field, email is copied as given, and any other search field is ignored.
     */
    init {
        val prefillValue = args?.prefillValue
        val prefillField = args?.prefillField
        if (prefillValue != null) {
            when (prefillField) {
                ClientSearchField.EMAIL -> _uiState.value = _uiState.value.copy(email = prefillValue)
                ClientSearchField.PHONE -> _uiState.value = _uiState.value.copy(phone = prefillValue.onlyDigits())
                ClientSearchField.CPF, ClientSearchField.FOREIGN_ID -> _uiState.value = _uiState.value.copy(cpf = prefillValue.onlyDigits())
                else -> {}
            }
        }
    }

    fun onNameChange(v: String) { _uiState.value = _uiState.value.copy(name = v, nameError = null) }
    fun onEmailChange(v: String) { _uiState.value = _uiState.value.copy(email = v, emailError = null) }
    /**
     * For example, "(11) 98765-4321" keeps only its digits, cut to PHONE_MAX_DIGITS.
     */
    fun onPhoneChange(v: String) {
        _uiState.value = _uiState.value.copy(phone = v.onlyDigits().take(PHONE_MAX_DIGITS), phoneError = null)
    }
    fun onCpfChange(v: String) {
        _uiState.value = _uiState.value.copy(cpf = v.onlyDigits().take(CPF_MAX_DIGITS), cpfError = null)
    }
    fun onBirthdayChange(v: String) {
        // Stored as 8 raw digits. toIsoDate turns them into the ISO date sent as birthday.
        _uiState.value = _uiState.value.copy(birthday = v.onlyDigits().take(DATE_MAX_DIGITS), birthdayError = null)
    }

    /**
     * Validation runs before the args check, so errors still show when args is missing. isLoading
     * is set before the launch and cleared in finally on success and on failure.
     */
    fun submit() {
        if (!validate()) return
        val ticketArgs = args ?: return
        _uiState.value = _uiState.value.copy(isLoading = true)
        viewModelScope.launch {
            try {
                val name = _uiState.value.name.trim()
                // Blank values become null, and fields that are not shown are forced to null
                // below, even if prefill gave them a value.
                val email = _uiState.value.email.trim().ifBlank { null }
                val phone = _uiState.value.phone.ifBlank { null }
                val cpf = _uiState.value.cpf.ifBlank { null }
                val birthdayDigits = _uiState.value.birthday.ifBlank { null }
                val birthdayIso = birthdayDigits?.toIsoDate()
                val newClient = NewClient(
                    name = name,
                    email = if (showEmail) email else null,
                    phone = if (showPhone) phone else null,
                    cpf = if (showCpf) cpf else null,
                    birthday = if (showBirthday) birthdayIso else null,
                )
                val client = clientRepository.createClient(newClient)
                advance(ticketArgs, client)
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    errorMessage = "Não foi possível cadastrar o cliente. Por favor, tente novamente.",
                )
            } finally {
                _uiState.value = _uiState.value.copy(isLoading = false)
            }
        }
    }

    /**
     * Next stores the new args under a fresh token and emits the route built from both. Finish
     * flags isCreatingTicket, passes totemKey and restRoute to the finisher and maps its outcome
     * to a QR code event, a success dialog or an error message.
     */
    private suspend fun advance(args: TicketFlowArgs, client: Client) {
        when (val step = TicketFlow.afterClientResolved(args, client)) {
            is TicketFlow.Advance.Next -> {
                val nextToken = navArgsStore.put(step.args)
                _navEvents.send(NavEvent.NextStep(TicketFlow.navigationRoute(step.args, nextToken)))
            }
            is TicketFlow.Advance.Finish -> {
                _uiState.value = _uiState.value.copy(isCreatingTicket = true)
                when (val outcome = finisher.create(
                    step.service, step.priorityName, step.client, args.totemKey, args.restRoute,
                )) {
                    is TicketFlowFinisher.Outcome.GoQrCode ->
                        _navEvents.send(NavEvent.QrCode(outcome.token))
                    is TicketFlowFinisher.Outcome.ShowSuccess -> {
                        _uiState.value = _uiState.value.copy(ticketSuccess = TicketSuccess(
                            outcome.serviceName, outcome.code, outcome.priorityName, outcome.date,
                        ))
                    }
                    is TicketFlowFinisher.Outcome.Failure ->
                        _uiState.value = _uiState.value.copy(errorMessage = outcome.message)
                }
                // Cleared after each of the three outcomes, once the finisher returns.
                _uiState.value = _uiState.value.copy(isCreatingTicket = false)
            }
        }
    }

    /**
     * Clears the success dialog first, then sends ReturnToStart from a coroutine because send is a
     * suspend call.
     */
    fun confirmTicketSuccess() {
        _uiState.value = _uiState.value.copy(ticketSuccess = null)
        viewModelScope.launch { _navEvents.send(NavEvent.ReturnToStart) }
    }

    /**
     * Every check runs before the state is written, so all failing fields show their errors at
     * once instead of stopping at the first one.
     */
    private fun validate(): Boolean {
        var nameErr: String? = null
        var emailErr: String? = null
        var phoneErr: String? = null
        var cpfErr: String? = null
        var birthdayErr: String? = null

        // The name is always required: " Al " trims to "Al", whose length is 2, so it fails.
        if (_uiState.value.name.trim().length < 3) nameErr = "Nome deve ter pelo menos 3 caracteres"
        emailErr = fieldError("email", showEmail, _uiState.value.email.trim()) { if (!it.matches(EMAIL_REGEX)) "Email inválido" else null }
        phoneErr = fieldError("phone", showPhone, _uiState.value.phone.onlyDigits()) { if (it.length < 10) "Telefone inválido" else null }
        cpfErr = fieldError("cpf", showCpf, _uiState.value.cpf.onlyDigits()) { if (it.length < 11) "CPF inválido" else null }
        // Needs all 8 digits, so 7 typed digits gives the error.
        birthdayErr = fieldError("birth_date", showBirthday, _uiState.value.birthday.onlyDigits()) { if (it.length < 8) "Data de nascimento obrigatória" else null }

        _uiState.value = _uiState.value.copy(
            nameError = nameErr,
            emailError = emailErr,
            phoneError = phoneErr,
            cpfError = cpfErr,
            birthdayError = birthdayErr,
        )
        return listOf(nameErr, emailErr, phoneErr, cpfErr, birthdayErr).all { it == null }
    }

    /**
     * Returns null for a hidden field, and for a blank field that is not required. Otherwise the
     * check decides: an optional empty phone passes, while "12345" gives "Telefone inválido".
     */
    private fun fieldError(
        name: String,
        shown: Boolean,
        value: String,
        check: (String) -> String?,
    ): String? {
        if (!shown) return null
        val required = fields[name] == true
        if (value.isBlank() && !required) return null
        return check(value)
    }

    /**
     * Clears only errorMessage and leaves the field errors as they are.
     */
    fun dismissError() { _uiState.value = _uiState.value.copy(errorMessage = null) }

    companion object {
        private val EMAIL_REGEX = Regex("\\S+@\\S+\\.\\S+")
    }
}
