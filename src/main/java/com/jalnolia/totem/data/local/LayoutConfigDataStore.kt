package com.jalnolia.totem.data.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.jalnolia.totem.ui.theme.CardTextTone
import com.jalnolia.totem.ui.theme.SurfaceTone
import com.jalnolia.totem.ui.theme.TextScale
import com.jalnolia.totem.util.FinalScreenTimeout
import com.jalnolia.totem.util.FlowStep
import com.jalnolia.totem.util.LayoutConfig
import com.jalnolia.totem.util.PageNavMode
import com.jalnolia.totem.util.TicketFlowConfig
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * Preferencias de presentación del kiosco Android. Offline, sin red.
 *
 * - **Servicios por página**: cuántos cuadros mostrar por página.
 * - **Modo de navegación** de páginas.
 * - **Escala de letras** y **tonos** de paneles, pantalla principal y texto de tarjetas.
 * - **Segundos** de la pantalla de ticket generado.
 * - **Orden de pantallas** por tótem.
 */
@Singleton
class LayoutConfigDataStore @Inject constructor(
    @LayoutPreferences private val store: DataStore<Preferences>,
    scope: CoroutineScope,
) {
    /** Cantidad de servicios por página elegida por el usuario. Por defecto 4. */
    val servicesPerPage: Flow<Int> = store.data
        .map { it[KEY_SERVICES_PER_PAGE] ?: LayoutConfig.DEFAULT_SERVICES_PER_PAGE }

    /** Modo de navegación de páginas. */
    val pageNavMode: Flow<PageNavMode> = store.data
        .map { prefs ->
            prefs[KEY_PAGE_NAV_MODE]
                ?.let { runCatching { PageNavMode.valueOf(it) }.getOrNull() }
                ?: LayoutConfig.DEFAULT_PAGE_NAV_MODE
        }

    /** Escala de tamaño de las letras. Por defecto Médio. */
    val textScale: Flow<TextScale> = store.data
        .map { prefs ->
            prefs[KEY_TEXT_SCALE]
                ?.let { TextScale.fromStorage(it) }
                ?: TextScale.DEFAULT
        }

    /** Tono de los paneles. */
    val panelTone: Flow<SurfaceTone> = store.data
        .map { prefs ->
            prefs[KEY_PANEL_TONE]
                ?.let { SurfaceTone.fromStorage(it) }
                ?: SurfaceTone.DEFAULT
        }

    /** Tono de la pantalla principal. */
    val screenTone: Flow<SurfaceTone> = store.data
        .map { prefs ->
            prefs[KEY_SCREEN_TONE]
                ?.let { SurfaceTone.fromStorage(it) }
                ?: SurfaceTone.DEFAULT
        }

    /** Tono del texto de las tarjetas del menú. Por defecto automático. */
    val cardTextTone: Flow<CardTextTone> = store.data
        .map { prefs ->
            prefs[KEY_CARD_TEXT_TONE]
                ?.let { name -> CardTextTone.entries.firstOrNull { it.name == name } }
                ?: CardTextTone.AUTOMATICO
        }

    /** Segundos de la pantalla de ticket generado. Por defecto 60. */
    val finalScreenSeconds: Flow<Int> = store.data
        .map { prefs ->
            prefs[KEY_FINAL_SCREEN_SECONDS] ?: FinalScreenTimeout.DEFAULT_SECONDS
        }

    /** Orden de pantallas por tótem. */
    val flowOrders: Flow<Map<String, List<FlowStep>>> = store.data.map { prefs ->
        LayoutConfigDataStorePrefsMappers.readFlowOrders(prefs)
    }

    /** Cantidad de servicios por página sincronizada en memoria. */
    @Volatile var cachedServicesPerPage: Int = LayoutConfig.DEFAULT_SERVICES_PER_PAGE
        /**
         * Only this class writes these fields. Callers get the last known value without
         * suspending.
         */
        private set

    /** Modo de navegación sincronizado en memoria. */
    @Volatile var cachedPageNavMode: PageNavMode = LayoutConfig.DEFAULT_PAGE_NAV_MODE
        private set

    /** Escala de letras sincronizada en memoria. */
    @Volatile var cachedTextScale: TextScale = TextScale.DEFAULT
        private set

    /** Tono de paneles sincronizado en memoria. */
    @Volatile var cachedPanelTone: SurfaceTone = SurfaceTone.DEFAULT
        private set

    /** Tono de pantalla principal sincronizado en memoria. */
    @Volatile var cachedScreenTone: SurfaceTone = SurfaceTone.DEFAULT
        private set

    /** Tono del texto de tarjetas sincronizado en memoria. */
    @Volatile var cachedCardTextTone: CardTextTone = CardTextTone.AUTOMATICO
        private set

    /** Segundos de la pantalla de ticket generado sincronizados en memoria. */
    @Volatile var cachedFinalScreenSeconds: Int = FinalScreenTimeout.DEFAULT_SECONDS
        private set

    /**
     * Only reachable through cachedFlowOrder, which falls back to the default order for totems
     * that have no entry.
     */
    @Volatile private var cachedFlowOrders: Map<String, List<FlowStep>> = emptyMap()

    /**
     * Each collector runs in the given scope and follows every DataStore emission, so changes made
     * through any writer of this store reach the cached fields. Until the first emission arrives,
     * the cached fields keep the initial values declared above.
     */
    init {
        // Mantiene una copia en memoria de cada preferencia.
        servicesPerPage.onEach { cachedServicesPerPage = it }.launchIn(scope)
        pageNavMode.onEach { cachedPageNavMode = it }.launchIn(scope)
        textScale.onEach { cachedTextScale = it }.launchIn(scope)
        panelTone.onEach { cachedPanelTone = it }.launchIn(scope)
        screenTone.onEach { cachedScreenTone = it }.launchIn(scope)
        cardTextTone.onEach { cachedCardTextTone = it }.launchIn(scope)
        finalScreenSeconds.onEach { cachedFinalScreenSeconds = it }.launchIn(scope)
        flowOrders.onEach { cachedFlowOrders = it }.launchIn(scope)
    }

    /**
     * Orden de pantallas sincronizado para un tótem (sin suspender). Si nunca
     * se configuró para ese tótem, devuelve el orden por defecto.
     */
    fun cachedFlowOrder(totemKey: String): List<FlowStep> =
        cachedFlowOrders[totemKey] ?: TicketFlowConfig.DEFAULT_ORDER

    /** No hace nada: la copia en memoria ya se llena desde `init`. */
    fun warmUp() {}

    /** Valor de una sola vez (uso puntual). */
    suspend fun readServicesPerPage(): Int = servicesPerPage.first().also { cachedServicesPerPage = it }

    /** Modo de navegación de una sola vez. */
    suspend fun readNavMode(): PageNavMode = pageNavMode.first().also { cachedPageNavMode = it }

    /** Guarda la cantidad de servicios por página, acotada a 1-9. */
    suspend fun saveServicesPerPage(value: Int) {
        // Clamped before saving, so the disk and the cache hold the same number. For example, 0
        // becomes 1 and 12 becomes 9.
        val clamped = value.coerceIn(LayoutConfig.MIN_SERVICES_PER_PAGE, LayoutConfig.MAX_SERVICES_PER_PAGE)
        store.edit { it[KEY_SERVICES_PER_PAGE] = clamped }
        // Set after the edit completes. The init collector will later write the same value again.
        cachedServicesPerPage = clamped
    }

    /** Guarda el modo de navegación. */
    suspend fun saveNavMode(mode: PageNavMode) {
        // Stored by enum name. pageNavMode parses it with valueOf and falls back to the default
        // for an unknown name, so renaming a constant resets the saved choice.
        store.edit { it[KEY_PAGE_NAV_MODE] = mode.name }
        cachedPageNavMode = mode
    }

    /** Escala de letras de una sola vez. */
    suspend fun readTextScale(): TextScale = textScale.first().also { cachedTextScale = it }

    /** Guarda la escala de letras. */
    suspend fun saveTextScale(scale: TextScale) {
        // Stored by constant name and read back through fromStorage. Renaming a constant makes
        // saved values fall back to the default.
        store.edit { it[KEY_TEXT_SCALE] = scale.name }
        cachedTextScale = scale
    }

    /** Tono de paneles de una sola vez. */
    suspend fun readPanelTone(): SurfaceTone = panelTone.first().also { cachedPanelTone = it }

    /** Guarda el tono de paneles. */
    suspend fun savePanelTone(tone: SurfaceTone) {
        store.edit { it[KEY_PANEL_TONE] = tone.name }
        cachedPanelTone = tone
    }

    /** Tono de pantalla principal de una sola vez. */
    suspend fun readScreenTone(): SurfaceTone = screenTone.first().also { cachedScreenTone = it }

    /** Guarda el tono de pantalla principal. */
    suspend fun saveScreenTone(tone: SurfaceTone) {
        store.edit { it[KEY_SCREEN_TONE] = tone.name }
        cachedScreenTone = tone
    }

    /** Tono de texto de tarjetas de una sola vez. */
    suspend fun readCardTextTone(): CardTextTone = cardTextTone.first().also { cachedCardTextTone = it }

    /** Guarda el tono del texto de tarjetas. */
    suspend fun saveCardTextTone(tone: CardTextTone) {
        store.edit { it[KEY_CARD_TEXT_TONE] = tone.name }
        cachedCardTextTone = tone
    }

    /** Tiempo de la pantalla de ticket de una sola vez. */
    suspend fun readFinalScreenSeconds(): Int =
        finalScreenSeconds.first().also { cachedFinalScreenSeconds = it }

    /** Guarda los segundos de la pantalla de ticket, acotados por [FinalScreenTimeout.coerce]. */
    suspend fun saveFinalScreenSeconds(seconds: Int) {
        // The cache receives the coerced value, not the raw argument.
        val clamped = FinalScreenTimeout.coerce(seconds)
        store.edit { it[KEY_FINAL_SCREEN_SECONDS] = clamped }
        cachedFinalScreenSeconds = clamped
    }

    /** Orden de pantallas de una sola vez para un tótem concreto. */
    suspend fun readFlowOrder(totemKey: String): List<FlowStep> {
        if (totemKey.isBlank()) return TicketFlowConfig.DEFAULT_ORDER
        // Lee el valor actual del disco y refresca la copia en memoria.
        cachedFlowOrders = flowOrders.first()
        // A totem with no saved order gets the default order.
        return cachedFlowOrders[totemKey] ?: TicketFlowConfig.DEFAULT_ORDER
    }

    /** Guarda el orden de pantallas de un tótem concreto. */
    suspend fun saveFlowOrder(totemKey: String, order: List<FlowStep>) {
        // Blank keys are never stored. readFlowOrder returns the default order for them without
        // reading the disk.
        if (totemKey.isBlank()) return
        // Sanitizing before both the write and the in-memory update keeps the two copies
        // identical.
        val sanitized = TicketFlowConfig.sanitize(order)
        // The list is written to disk first and the in-memory map is updated only after the edit
        // returns, so a failed edit leaves the map as it was. A new map is built rather than
        // changed in place, so readers of the volatile field always see a complete map.
        store.edit { prefs ->
            prefs[LayoutConfigDataStorePrefsMappers.flowOrderKey(totemKey)] =
                TicketFlowConfig.toStorage(sanitized)
        }
        // Actualiza la copia en memoria sin esperar al siguiente emit.
        cachedFlowOrders = (cachedFlowOrders + (totemKey to sanitized))
    }

    internal companion object {
        /**
         * Flow-order keys are built by LayoutConfigDataStorePrefsMappers.flowOrderKey.
         */
        @Deprecated("Usar LayoutConfigDataStorePrefsMappers.flowOrderKey")
        const val FLOW_ORDER_PREFIX = "@flow_order:"

        /**
         * These names and types are what sits on disk. Renaming a key, or changing it between int
         * and string, stops values already saved from being read back.
         */
        val KEY_SERVICES_PER_PAGE = intPreferencesKey("@services_per_page")
        val KEY_FINAL_SCREEN_SECONDS = intPreferencesKey("@final_screen_seconds")
        val KEY_PAGE_NAV_MODE = stringPreferencesKey("@page_nav_mode")
        val KEY_TEXT_SCALE = stringPreferencesKey("@text_scale")
        val KEY_PANEL_TONE = stringPreferencesKey("@panel_tone")
        val KEY_SCREEN_TONE = stringPreferencesKey("@screen_tone")
        val KEY_CARD_TEXT_TONE = stringPreferencesKey("@card_text_tone")
    }
}
