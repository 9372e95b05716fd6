package com.jalnolia.totem.ui.screens.totens

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnolia.totem.data.local.LayoutConfigDataStore
import com.jalnolia.totem.data.local.SelectedTotemDataStore
import com.jalnolia.totem.data.repository.AuthRepository
import com.jalnolia.totem.data.repository.TotemRepository
import com.jalnolia.totem.domain.model.Totem
import com.jalnolia.totem.navigation.NavArgsStore
import com.jalnolia.totem.navigation.TicketFlow
import com.jalnolia.totem.ui.theme.TotemColorHolder
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

@HiltViewModel
class TotensViewModel @Inject constructor(
    private val totemRepository: TotemRepository,
    private val selectedTotemDataStore: SelectedTotemDataStore,
    private val totemColorHolder: TotemColorHolder,
    private val authRepository: AuthRepository,
    private val navArgsStore: NavArgsStore,
    private val layoutConfigDataStore: LayoutConfigDataStore,
) : ViewModel() {

    /**
     * isLoading starts true so the first frame shows loading before load() in init updates the
     * state.
     */
    data class UiState(
        val totens: List<Totem> = emptyList(),
        val isLoading: Boolean = true,
        val isRefreshing: Boolean = false,
        val organizationName: String? = null,
        val error: String? = null,
        val info: String? = null,
    )

    /** Navegação é um evento único — nunca estado. */
    sealed interface NavEvent {
        /** Fluxo já montado: route com o token dos argumentos. */
        data class FlowStart(val route: String) : NavEvent
        data class Groups(val token: String) : NavEvent
        data object LoggedOut : NavEvent
    }

    private val _uiState = mutableStateOf(UiState())
    val uiState: UiState get() = _uiState.value

    /**
     * BUFFERED lets send() return without waiting for a collector. receiveAsFlow hands each event
     * to a single collector once.
     */
    private val _navEvents = Channel<NavEvent>(Channel.BUFFERED)
    val navEvents: Flow<NavEvent> = _navEvents.receiveAsFlow()

    /**
     * Guarda anti-toque-duplicado (dedo pesado num painel não redireciona
     * duas vezes). Resetada quando a tela volta ao topo (onTotensEntered).
     */
    private var navigating = false

    /** The first entry keeps the tokens: the start's restore route reads its token after it. */
    private var entered = false

    init {
        // The organization name is read once here and is not updated if the session changes later.
        setUiState(uiState.copy(organizationName = authRepository.session.value?.orgActive?.name))

        // Volta ao tema da org até um totem selecionado definir o seu.
        totemColorHolder.setTotemColor(null)

        load()
    }

    private fun setUiState(value: UiState) {
        _uiState.value = value
    }

    fun load(isRefresh: Boolean = false) {
        viewModelScope.launch {
            if (isRefresh) setUiState(uiState.copy(isRefreshing = true))
            else setUiState(uiState.copy(isLoading = true))

            try {
                val totens = totemRepository.getTotens()
                setUiState(uiState.copy(totens = totens, isLoading = false, isRefreshing = false))
            } catch (e: Exception) {
                setUiState(
                    uiState.copy(
                        isLoading = false,
                        isRefreshing = false,
                        error = "Não foi possível carregar os totens. Tente novamente.",
                    ),
                )
            }
        }
    }

    fun refresh() {
        // Ignored while any load is running, so a pull-to-refresh never starts a second concurrent
        // fetch. load() itself has no such check.
        if (!uiState.isRefreshing && !uiState.isLoading) load(isRefresh = true)
    }

    /**
     * Seleciona o totem e navega: totem com grupos (ou tela do tipo "group") →
     * escolha de grupo; sem grupo → inicia a montagem derivada da config do
     * painel e vai direto pro fluxo.
     */
    fun onTotemSelected(totem: Totem) {
        // Checked before the empty-services test and set before the launch, so a second tap lands
        // here even before the first coroutine runs. Only onTotensEntered clears it.
        if (navigating) return
        if (totem.services.isEmpty() && totem.servicesGroups.isEmpty()) {
            // The guard is not set on this path, so another totem can still be chosen.
            setUiState(uiState.copy(info = "Este totem não possui serviços configurados."))
            return
        }
        navigating = true
        val hasGroups = totem.servicesGroups.isNotEmpty()
        viewModelScope.launch {
            // Grava e avisa o tema antes de navegar: a próxima tela já sai com a cor.
            selectedTotemDataStore.save(totem)
            totemColorHolder.setTotemColor(totem.color)
            // The "group" screen type goes to group selection even when servicesGroups is empty.
            if (totem.typeScreen == "group" || hasGroups) {
                _navEvents.send(NavEvent.Groups(navArgsStore.put(totem.servicesGroups)))
            } else {
                val order = layoutConfigDataStore.readFlowOrder(totem.screenKey)
                val args = TicketFlow.start(order, totem.services, totem.screenKey)
                _navEvents.send(
                    NavEvent.FlowStart(TicketFlow.navigationRoute(args, navArgsStore.put(args))),
                )
            }
        }
    }

    /** A tela voltou ao topo do backstack. */
    fun onTotensEntered() {
        navigating = false
        if (entered) navArgsStore.clear() // tokens de argumentos, consumidos ou abandonados
        entered = true
    }

    /** Encerra a sessão, limpa o totem selecionado e avisa a navegação. */
    fun logout() {
        // Descarta tokens de argumentos ainda pendentes.
        navArgsStore.clear()
        // Runs synchronously, before the suspending store clear and the LoggedOut event below.
        authRepository.logout()
        viewModelScope.launch {
            selectedTotemDataStore.clear()
            totemColorHolder.setTotemColor(null) // volta ao tema da org
            _navEvents.send(NavEvent.LoggedOut)
        }
    }

    fun dismissError() = setUiState(uiState.copy(error = null))

    fun dismissInfo() = setUiState(uiState.copy(info = null))
}
