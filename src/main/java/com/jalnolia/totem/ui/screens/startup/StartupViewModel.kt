package com.jalnolia.totem.ui.screens.startup

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnolia.totem.data.local.LayoutConfigDataStore
import com.jalnolia.totem.data.local.SelectedTotemDataStore
import com.jalnolia.totem.data.repository.AuthRepository
import com.jalnolia.totem.navigation.Destinations
import com.jalnolia.totem.navigation.NavArgsStore
import com.jalnolia.totem.navigation.TicketFlow
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Decide o destino inicial do app:
 *
 * 1. Não logado → vai para "login".
 * 2. Logado + totem salvo → vai para "totens", com uma rota de restore
 *    para os grupos / fluxo do totem salvo.
 * 3. Logado + sem totem salvo → vai para "totens" e lá o
 *    usuário escolhe a tela.
 *
 * O totem salvo vem do [SelectedTotemDataStore], um cache local; a rota
 * de restore é montada sem rede.
 */
@HiltViewModel
class StartupViewModel @Inject constructor(
    authRepository: AuthRepository,
    private val selectedTotemDataStore: SelectedTotemDataStore,
    private val navArgsStore: NavArgsStore,
    private val layoutConfigDataStore: LayoutConfigDataStore,
) : ViewModel() {

    sealed interface Startup {
        /**
         * @property startDestination  Rota raiz do NavHost (login ou totens).
         * @property restoreRoute      Se não-nulo, rota da tela de
         *   grupos/fluxo do totem salvo a ser reaberta.
         */
        data class Ready(
            val startDestination: String,
            val restoreRoute: String? = null,
        ) : Startup

        data object Resolving : Startup
    }

    /**
     * Starts as Resolving and is set to Ready once. The UI should wait for Ready before building
     * the NavHost, since the start destination is not known before then.
     */
    var state by mutableStateOf<Startup>(Startup.Resolving)
        private set

    /** The persisted session; the UI returns to login when it becomes null. */
    val session = authRepository.session

    init {
        // This check is synchronous. When logged out, state is Ready already at construction and
        // no coroutine is launched.
        if (!authRepository.isLoggedIn()) {
            state = Startup.Ready(startDestination = Destinations.LOGIN)
        } else {
            viewModelScope.launch {
                val saved = selectedTotemDataStore.read()
                if (saved == null) {
                    // Logado mas sem totem salvo → TotensView.
                    state = Startup.Ready(startDestination = Destinations.TOTENS)
                    // Leaving here skips the restore-route building below, so no restore route is
                    // set.
                    return@launch
                }

                // Já tem totem salvo: monta rota de restore localmente
                // (sem rede), para o app abrir diretamente na tela certa.
                val restore: String? = when {
                    // A "group" screen always restores to groups, even when servicesGroups is
                    // empty.
                    saved.typeScreen == "group" -> {
                        Destinations.groups(navArgsStore.put(saved.servicesGroups))
                    }
                    // Any other type that has non-empty servicesGroups also restores to groups.
                    // The ticket flow is only built when there are no groups.
                    saved.servicesGroups.isNotEmpty() -> {
                        Destinations.groups(navArgsStore.put(saved.servicesGroups))
                    }
                    else -> {
                        // The flow order comes from the local layout config for this screenKey, so
                        // no network call is made.
                        val order = layoutConfigDataStore.readFlowOrder(saved.screenKey)
                        val args = TicketFlow.start(
                            order = order,
                            services = saved.services,
                            totemKey = saved.screenKey,
                        )
                        // The args are kept in navArgsStore, and the route carries only the
                        // returned token plus the args.
                        TicketFlow.navigationRoute(args, navArgsStore.put(args))
                    }
                }
                state = Startup.Ready(
                    startDestination = Destinations.TOTENS,
                    restoreRoute = restore,
                )
            }
        }
    }
}
