/*
 * Holds the layout settings screen's state as one Compose-observable UiState snapshot, and every
 * handler replaces that snapshot with a copy. On creation, two independent coroutines run. One
 * reads the seven stored layout values. The other builds the list of configurable screens and
 * reads each screen's saved flow order. The change handlers only edit memory, and save() writes
 * the whole current snapshot back to LayoutConfigDataStore.
 */
package com.jalnolia.totem.ui.screens.layoutconfig

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnolia.totem.data.local.LayoutConfigDataStore
import com.jalnolia.totem.data.local.SelectedTotemDataStore
import com.jalnolia.totem.data.repository.TotemRepository
import com.jalnolia.totem.domain.model.Totem
import com.jalnolia.totem.ui.theme.CardTextTone
import com.jalnolia.totem.ui.theme.SurfaceTone
import com.jalnolia.totem.ui.theme.TextScale
import com.jalnolia.totem.util.FinalScreenTimeout
import com.jalnolia.totem.util.FlowStep
import com.jalnolia.totem.util.LayoutConfig
import com.jalnolia.totem.util.PageNavMode
import com.jalnolia.totem.util.TicketFlowConfig
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class LayoutConfigViewModel @Inject constructor(
    private val layoutConfigDataStore: LayoutConfigDataStore,
    private val totemRepository: TotemRepository,
    private val selectedTotemDataStore: SelectedTotemDataStore
) : ViewModel() {

    /**
     * Tela cuja sequência de atendimento pode ser configurada.
     */
    data class FlowTotem(
        val key: String,
        val label: String
    )

    /**
     * Immutable snapshot of the screen. The defaults apply until the initial load finishes.
     * isLoading starts true and is cleared only by the load in init.
     */
    data class UiState(
        val servicesPerPage: Int = LayoutConfig.DEFAULT_SERVICES_PER_PAGE,
        val pageNavMode: PageNavMode = LayoutConfig.DEFAULT_PAGE_NAV_MODE,
        val textScale: TextScale = TextScale.DEFAULT,
        val panelTone: SurfaceTone = SurfaceTone.DEFAULT,
        val screenTone: SurfaceTone = SurfaceTone.DEFAULT,
        val cardTextTone: CardTextTone = CardTextTone.AUTOMATICO,
        val finalScreenSeconds: Int = FinalScreenTimeout.DEFAULT_SECONDS,
        val isLoading: Boolean = true,
        val justSaved: Boolean = false,
        val flowTotens: List<FlowTotem> = emptyList(),
        val selectedFlowTotemKey: String? = null,
        val flowOrders: Map<String, List<FlowStep>> = emptyMap(),
        /** true quando a lista de telas não pôde ser carregada do servidor e não há totem vinculado. */
        val flowLoadFailed: Boolean = false
    )

    private val _uiState = mutableStateOf(UiState())
    /**
     * Reading through the mutableStateOf value lets Compose readers recompose whenever setUiState
     * swaps in a new snapshot.
     */
    val uiState: UiState get() = _uiState.value

    /**
     * Every change goes through here and replaces the whole object, so each handler must copy the
     * current uiState rather than build a fresh UiState.
     */
    private fun setUiState(state: UiState) { _uiState.value = state }

    init {
        viewModelScope.launch {
            val servicesPerPage = layoutConfigDataStore.readServicesPerPage()
            val navMode = layoutConfigDataStore.readNavMode()
            val textScale = layoutConfigDataStore.readTextScale()
            val panelTone = layoutConfigDataStore.readPanelTone()
            val screenTone = layoutConfigDataStore.readScreenTone()
            val cardTextTone = layoutConfigDataStore.readCardTextTone()
            val finalScreenSeconds = layoutConfigDataStore.readFinalScreenSeconds()
            // The state is written once, after all seven reads, so the UI never sees a partial
            // load. It copies the latest uiState, so it keeps flow fields set by the other
            // coroutine, but it overwrites any layout edits made before it finishes.
            setUiState(uiState.copy(
                servicesPerPage = servicesPerPage,
                pageNavMode = navMode,
                textScale = textScale,
                panelTone = panelTone,
                screenTone = screenTone,
                cardTextTone = cardTextTone,
                finalScreenSeconds = finalScreenSeconds,
                isLoading = false
            ))
        }
        // Runs in its own coroutine. Both loads copy uiState at the moment they finish, so
        // whichever ends second keeps the other's fields.
        loadFlowTotens()
    }

    /**
     * Monta a lista de telas a partir do servidor e carrega a sequência salva de
     * cada uma. Se o servidor falhar, usa apenas o totem vinculado, quando houver.
     */
    private fun loadFlowTotens() {
        viewModelScope.launch {
            // Any exception from getTotens becomes null, which selects the linked-totem fallback
            // below.
            val servidor = runCatching { totemRepository.getTotens() }.getOrNull()
            val vinculado = selectedTotemDataStore.read()

            // Example: if the server returns three totens, there are three candidates. If the
            // server fails and a totem is linked, there is one candidate. If both are absent, the
            // list is empty.
            val candidatos = servidor?.map { FlowTotem(it.screenKey, it.codeTela) }
                ?: listOfNotNull(vinculado?.let { FlowTotem(it.screenKey, it.codeTela) })

            // Stores whatever readFlowOrder returns for each key. If two candidates share a key,
            // the later one wins.
            val orders = candidatos.associate {
                it.key to layoutConfigDataStore.readFlowOrder(it.key)
            }

            // Priority order: a selection already made (for example, by the user before loading
            // ended), then the linked totem if it is among the candidates, then the first
            // candidate, else null.
            val selecionado = uiState.selectedFlowTotemKey
                ?: vinculado?.screenKey?.takeIf { v -> candidatos.any { it.key == v } }
                ?: candidatos.firstOrNull()?.key

            setUiState(uiState.copy(
                flowTotens = candidatos,
                selectedFlowTotemKey = selecionado,
                flowOrders = orders,
                flowLoadFailed = servidor == null && candidatos.isEmpty()
            ))
        }
    }

    /**
     * The key is not checked against flowTotens.
     */
    fun onSelectFlowTotem(key: String) = setUiState(uiState.copy(selectedFlowTotemKey = key))

    /** Ordem da tela selecionada (cai no padrão se ainda não configurada). */
    fun flowOrderForSelected(): List<FlowStep> =
        uiState.selectedFlowTotemKey?.let { uiState.flowOrders[it] }
            ?: TicketFlowConfig.DEFAULT_ORDER

    /**
     * Does nothing when no screen is selected. The move starts from flowOrderForSelected(), so a
     * screen that has no stored order starts from DEFAULT_ORDER. Only this key's entry in
     * flowOrders changes.
     */
    fun onMoveFlowStep(index: Int, delta: Int) {
        val key = uiState.selectedFlowTotemKey ?: return
        val movida = TicketFlowConfig.move(flowOrderForSelected(), index, delta)
        setUiState(uiState.copy(flowOrders = uiState.flowOrders + (key to movida)))
    }

    fun onSelectServicesPerPage(value: Int) =
        setUiState(uiState.copy(servicesPerPage = value.coerceIn(LayoutConfig.MIN_SERVICES_PER_PAGE, LayoutConfig.MAX_SERVICES_PER_PAGE)))
    fun onSelectMode(mode: PageNavMode) = setUiState(uiState.copy(pageNavMode = mode))
    fun onSelectTextScale(scale: TextScale) = setUiState(uiState.copy(textScale = scale))
    fun onSelectPanelTone(tone: SurfaceTone) = setUiState(uiState.copy(panelTone = tone))
    fun onSelectScreenTone(tone: SurfaceTone) = setUiState(uiState.copy(screenTone = tone))
    fun onSelectCardTextTone(tone: CardTextTone) = setUiState(uiState.copy(cardTextTone = tone))
    /** Tempo automático da tela final, limitado por FinalScreenTimeout. */
    fun onSelectFinalScreenSeconds(seconds: Int) =
        setUiState(uiState.copy(finalScreenSeconds = FinalScreenTimeout.coerce(seconds)))

    /** Salva a configuração local neste totem. */
    fun save() {
        viewModelScope.launch {
            // The writes run one after another in a single coroutine. Each reads uiState at its
            // own step, and only screens with an entry in flowOrders get a saved order.
            layoutConfigDataStore.saveServicesPerPage(uiState.servicesPerPage)
            layoutConfigDataStore.saveNavMode(uiState.pageNavMode)
            layoutConfigDataStore.saveTextScale(uiState.textScale)
            layoutConfigDataStore.savePanelTone(uiState.panelTone)
            layoutConfigDataStore.saveScreenTone(uiState.screenTone)
            layoutConfigDataStore.saveCardTextTone(uiState.cardTextTone)
            layoutConfigDataStore.saveFinalScreenSeconds(uiState.finalScreenSeconds)
            // Persiste a ordem de todas as telas configuradas (local).
            uiState.flowOrders.forEach { (key, order) ->
                layoutConfigDataStore.saveFlowOrder(key, order)
            }
            // Reached only after every write returns. If a write throws, justSaved stays false.
            // Otherwise it stays true until dismissSaved() is called.
            setUiState(uiState.copy(justSaved = true))
        }
    }

    /** Descarta o aviso de configuração salva. */
    fun dismissSaved() = setUiState(uiState.copy(justSaved = false))
}
