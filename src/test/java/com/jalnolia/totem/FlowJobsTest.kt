/*
 * Drives the whole kiosk app through Compose UI tests: each job launches the activity, logs in,
 * picks a totem and walks the screens by their visible Portuguese text, checking what appears. The
 * app's state carries across launches, so a second launch() in the same test resumes at the totem
 * chosen before without logging in. Time is moved with idle(), which advances both the Robolectric
 * system clock and the Compose main clock, so the idle and final-screen timers fire without real
 * waiting. Layout settings are written before launch through the same data store the app reads,
 * and server limits are changed mid-test.
 */
package com.jalnolia.totem

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.click
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeUp
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.jalnolia.totem.data.remote.NetworkMonitor
import com.jalnolia.totem.data.remote.NetworkState
import com.jalnolia.totem.data.remote.ticketFailureMessage
import com.jalnolia.totem.data.repository.ConfigRepository
import com.jalnolia.totem.data.repository.TicketRepository
import com.jalnolia.totem.domain.model.Config
import com.jalnolia.totem.domain.model.NewTicket
import com.jalnolia.totem.domain.model.ServiceItem
import com.jalnolia.totem.domain.model.Ticket
import com.jalnolia.totem.flow.TicketFlowFinisher
import com.jalnolia.totem.navigation.NavArgsStore
import com.jalnolia.totem.ui.common.cards.PaginatedCardGrid
import com.jalnolia.totem.ui.theme.ThemeColorEntryPoint
import com.jalnolia.totem.util.FlowStep
import com.jalnolia.totem.util.PageNavMode
import dagger.hilt.android.EntryPointAccessors
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.time.Duration
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowSystemClock
import retrofit2.HttpException
import retrofit2.Response

/** Jobs 12-23: the kiosk's ticket flow, from the totem list to the ticket, against the API stand-in. */
class FlowJobsTest : KioskTest() {

    @Test
    fun job12_hiddenExitClearsTheTotemAndReturnsToTotens() {
        launch().use {
            login(); click("T02"); waitFor("Escolha o Grupo")
            assertFalse(shown("Voltar"))
            // The logo is the first thing to click on the root groups screen.
            val logo = { repeat(5) { compose.onAllNodes(hasClickAction())[0].performClick() } }
            // Five taps on the logo reveal the Voltar button, which the root groups screen
            // otherwise lacks.
            logo(); waitFor("Voltar")
            // After 11 idle seconds the button hides again, so the exit is open only for a short
            // window.
            idle(11); assertFalse(shown("Voltar"))
            logo(); waitFor("Voltar")
            tap("Voltar")
            waitFor("Escolha o Terminal")
        }
        // A fresh launch opens at the terminal list, which proves the exit also dropped the kept
        // totem.
        launch().use {
            waitFor("Escolha o Terminal")
            assertFalse(shown("Escolha o Grupo"))
        }
    }

    @Test
    fun job13_idleTimeoutShowsTheCountdownThenGoesHome() {
        launch().use { scenario ->
            login(); click("T01"); waitFor("Escolha o Serviço")
            tap("Atendimento Geral"); waitFor("Identificação")
            // Forty-six idle seconds on a flow step bring up the "still there?" prompt.
            idle(46); waitFor("Você ainda está aí?")
            tap("Continuar")
            // Continuar dismisses the prompt and restarts the timer, so 5 more seconds show no
            // prompt.
            idle(5)
            assertFalse(shown("Você ainda está aí?"))
            // A system back press does not leave the step; Identificação is still shown
            // afterwards.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.waitForIdle()
            assertTrue(shown("Identificação"))
            idle(46); waitFor("Você ainda está aí?")
            // Left unanswered, the countdown ends within 16 seconds and the kiosk returns home to
            // the service list.
            idle(16)
            waitFor("Escolha o Serviço")
            assertFalse(shown("Identificação"))
        }
    }

    @Test
    fun job14_groupsOpenSubgroupsStartAFlowAndTheKioskRestsOnThem() {
        launch().use {
            login(); click("T02"); waitFor("Escolha o Grupo")
            // A group with no services gets a dialog instead of a new screen.
            tap("Em breve"); waitFor("Este grupo não possui serviços disponíveis.")
            tap("OK")
            // A group with subgroups opens its own level, which shows Voltar in place of the root
            // title.
            tap("Consultas"); waitFor("Especialidades")
            assertTrue(shown("Voltar"))
            assertFalse(shown("Escolha o Grupo"))
            tap("Voltar"); waitFor("Escolha o Grupo")
            tap("Vacinação"); waitFor("Vacina Infantil")
            // This service asks for nothing, so tapping it goes straight to the ticket screen.
            tap("Vacina Infantil"); waitFor("Chegada Registrada!")
            tap("Finalizar"); waitFor("Escolha o Grupo")
            // Sixty-one idle seconds on the groups root bring no prompt, because the kiosk rests
            // on its home screen.
            idle(61)
            assertTrue(shown("Escolha o Grupo") && !shown("Você ainda está aí?"))
        }
    }

    @Test
    fun job15_aServiceLeadsToTheNextStepOrToTheTicket() {
        launch().use {
            login(); click("T01"); waitFor("Escolha o Serviço")
            tap("Atendimento Geral"); waitFor("Identificação")
            // Voltar on the client step returns to the service list.
            tap("Voltar"); waitFor("Escolha o Serviço")
            // Informações sits on the second page and asks for nothing, so it jumps straight to
            // the ticket.
            nextPage(); tap("Informações"); waitFor("Chegada Registrada!")
            tap("Finalizar"); waitFor("Escolha o Serviço")
        }
    }

    @Test
    fun job16_clientOptionsOpenSearchAndRegisterOfTheSameFlow() {
        launch().use {
            login(); click("T01"); waitFor("Escolha o Serviço")
            tap("Atendimento Geral"); waitFor("Identificação")
            tap("Já sou cliente"); waitFor("Digite seu CPF para continuar")
        }
        launch().use {
            // This launch starts on the service list, without logging in, because the totem from
            // the first launch is kept.
            waitFor("Escolha o Serviço")
            tap("Atendimento Geral"); waitFor("Identificação")
            tap("Quero me cadastrar"); waitFor("Cadastrar e Continuar")
            assertTrue(shown("Email *"))
        }
    }

    @Test
    fun job17_clientSearchValidatesFindsOrOffersToRegister() {
        launch().use {
            login(); click("T01"); waitFor("Escolha o Serviço")
            // An empty search stops with the required-field message.
            search("Exames", "")
            waitFor("Por favor, informe seu CPF")
            // "123" fails the CPF check before any lookup.
            type(0, "123"); tap("Buscar")
            waitFor("CPF inválido")
            compose.onAllNodes(hasSetTextAction())[0].performTextClearance()
            // A well-formed CPF that matches no client leads to the offer to register.
            type(0, "12345678909"); tap("Buscar")
            waitFor("Deseja criar um novo cadastro?")
            tap("Sim"); waitFor("Cadastrar e Continuar")
            // Accepting carries the searched CPF into the form, formatted with dots and a dash.
            assertTrue(shown("123.456.789-09"))
        }
        // A CPF that matches a client goes straight on to the priority step.
        launch().use { search("Exames", "52998224725"); waitFor("Escolha o Tipo de Atendimento") }
        // The same search screen checks a phone number for Retorno and an email for Resultados, so
        // each service decides how the entry is validated.
        launch().use { search("Retorno", "119"); waitFor("Telefone inválido") }
        launch().use { search("Resultados", "ana@example"); waitFor("Email inválido") }
    }

    @Test
    fun job18_registerCreatesTheClientOnTheServer() {
        launch().use {
            login(); click("T01"); waitFor("Escolha o Serviço")
            tap("Atendimento Geral"); waitFor("Identificação")
            tap("Quero me cadastrar"); waitFor("Cadastrar e Continuar")
            assertTrue(shown("Nome completo *") && shown("Email *"))
            // Telefone appears exactly once and without an asterisk, so it is optional here.
            assertTrue(compose.onAllNodesWithText("Telefone").fetchSemanticsNodes().size == 1)
            assertFalse(shown("CPF"))
            // Short or partial values in all three fields bring up all three messages at once.
            type(0, "Di"); type(1, "davi@"); type(2, "119")
            tap("Cadastrar e Continuar")
            waitFor("Nome deve ter pelo menos 3 caracteres")
            assertTrue(shown("Email inválido") && shown("Telefone inválido"))
            type(0, "Davi Rocha"); type(1, "example.com"); type(2, "87654321")
            tap("Cadastrar e Continuar")
            waitFor("Escolha o Tipo de Atendimento")
        }
        // A new launch finds the client just created by its email, so the registration reached the
        // server.
        launch().use { search("Resultados", "davi@example.com"); waitFor("Escolha o Tipo de Atendimento") }
    }

    @Test
    fun job19_prioritiesFirstNarrowTheServicesThenGetTheTicket() {
        // The priority-first order is saved for the totem before launch, so the flow opens on the
        // priorities.
        runBlocking { layout().saveFlowOrder("tela-norte", listOf(FlowStep.PRIORIDADE, FlowStep.SERVICO, FlowStep.CADASTRO)) }
        launch().use {
            login(NORTE_USER, NORTE_PASSWORD); click("N01"); waitFor("Escolha o Tipo de Atendimento")
            tap("Preferencial"); waitFor("Escolha o Serviço")
            // Choosing Preferencial hides Protocolo, a service that does not offer that priority.
            assertFalse(shown("Protocolo"))
            tap("Atendimento"); waitFor("Identificação")
            tap("Já sou cliente"); waitFor("Identifique-se")
            type(0, "39053344705"); tap("Buscar")
            // The success dialog echoes the priority picked at the first step.
            waitFor("Tipo de atendimento: Preferencial")
            // OK returns to the priorities, the home screen under this order.
            tap("OK"); waitFor("Escolha o Tipo de Atendimento")
        }
    }

    @Test
    fun job20_cardsPerPageAndPageNavigationComeFromTheLayoutSettings() {
        for (mode in PageNavMode.entries) {
            // Two cards per page put Exames on page one and Retorno on page two.
            runBlocking { layout().saveServicesPerPage(2); layout().saveNavMode(mode) }
            launch().use {
                // Only the ARROWS pass logs in and picks T01; the later passes rely on the kept
                // totem, which holds only while ARROWS comes first in PageNavMode.entries.
                if (mode == PageNavMode.ARROWS) { login(); click("T01") }
                waitFor("Escolha o Serviço")
                assertTrue(shown("Exames") && !shown("Retorno"))
                when (mode) {
                    PageNavMode.ARROWS -> nextPage()
                    PageNavMode.SWIPE -> compose.onAllNodesWithText("Exames")[0].performTouchInput { swipeLeft() }
                    PageNavMode.SWIPE_VERTICAL -> compose.onAllNodesWithText("Exames")[0].performTouchInput { swipeUp() }
                }
                waitFor("Retorno")
                assertFalse(shown("Exames"))
            }
        }
        // New items after a touch, on page 0 with the same page count: a swipe still turns the page.
        val items = mutableStateOf(listOf("A1", "A2", "A3"))
        // A bare ComponentActivity hosts the grid alone, so no app state takes part.
        ActivityScenario.launch(ComponentActivity::class.java).use { scenario ->
            scenario.onActivity {
                it.setContent {
                    PaginatedCardGrid(items.value, 2, Color.Blue, { it }, mode = PageNavMode.SWIPE) { item, w, h ->
                        Text(item, Modifier.size(w, h))
                    }
                }
            }
            waitFor("A1")
            // A tap on A1 comes first so that the item change follows a touch.
            compose.onAllNodesWithText("A1")[0].performTouchInput { click() }
            compose.runOnIdle { items.value = listOf("B1", "B2", "B3") }
            compose.onAllNodesWithText("B1")[0].performTouchInput { swipeLeft() }
            // B3 is the only card on page two, so seeing it proves the swipe turned the page.
            waitFor("B3")
        }
    }

    @Test
    fun job21_aRefusedTicketGivesTheWaitFromTheServer() {
        launch().use {
            login(); click("T01"); waitFor("Escolha o Serviço")
            nextPage(); waitFor("Informações")
            // Every further request is refused with a wait longer than the app retries by itself.
            server.rateWindowSeconds = 120
            // With the limit at 0, the ticket request is refused at once.
            server.rateLimit = 0
            tap("Informações")
            waitFor("Tente novamente em")
            // The message carries the wait as a whole number of seconds.
            assertTrue(Regex("Tente novamente em \\d+ segundos").containsMatchIn(texts()))
        }
    }

    @Test
    fun job22_qrScreenShowsTheTicketAndReturnsAfterTheFinalSeconds() {
        // Five final seconds, so 6 idle seconds are enough to leave the ticket screen.
        runBlocking { layout().saveFinalScreenSeconds(5) }
        launch().use {
            login(); click("T01"); waitFor("Escolha o Serviço")
            nextPage(); tap("Informações"); waitFor("Chegada Registrada!")
            assertTrue(shown("INF001"))
            // The ticket's own time, as the server stamped it a moment ago.
            val time = Regex("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d").find(texts())!!.value
            val at = LocalDateTime.parse(time, DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss"))
            // The stamped time must fall within two minutes of now, which catches a timestamp
            // shown in the wrong time zone.
            assertTrue(Duration.between(at, LocalDateTime.now()).abs() < Duration.ofMinutes(2))
            // The QR code can appear after the text, so the test waits up to 15 seconds for its
            // content description.
            compose.waitUntil(15_000) { compose.onAllNodesWithContentDescription("QR Code").fetchSemanticsNodes().isNotEmpty() }
            idle(6)
            waitFor("Escolha o Serviço")
        }
    }

    @Test
    fun job23_successDialogWithoutQrOrPrinting() {
        launch().use {
            login(NORTE_USER, NORTE_PASSWORD); click("N01"); waitFor("Escolha o Serviço")
            search("Protocolo", "carla@example.com")
            // This totem shows a "Senha Gerada" dialog instead of the QR screen.
            waitFor("Senha Gerada")
            assertTrue(shown("Serviço: Protocolo") && shown("Senha: PRO001") && shown("Tipo de atendimento: Normal"))
            assertTrue(Regex("Data: \\d\\d/\\d\\d/\\d{4}").containsMatchIn(texts()))
            tap("OK"); waitFor("Escolha o Serviço")
        }
    }

    @Test
    fun ticketFailuresGetTheirFriendlyMessages(): Unit = runBlocking {
        // A wait given only in the body survives the finisher's own look at the error.
        val throttled = HttpException(Response.error<Unit>(429, """{"detail":"Expected available in 30 s."}""".toResponseBody()))
        // NetworkMonitor needs a scope; it is cancelled right after create so nothing keeps
        // running past the test.
        val scope = CoroutineScope(Job())
        val finisher = TicketFlowFinisher(
            object : TicketRepository { override suspend fun createTicket(ticket: NewTicket): Ticket = throw throttled },
            object : ConfigRepository { override suspend fun getConfig(): Config? = null },
            NetworkMonitor(ApplicationProvider.getApplicationContext(), scope),
            NavArgsStore(),
        )
        // Only a service is given; every other argument is null.
        val outcome = finisher.create(ServiceItem(key = "s", name = "S", code = "S"), null, null, null, null)
        scope.cancel()
        // The "30 s" in the 429 body becomes "30 segundos" at the end of the failure message.
        assertTrue((outcome as TicketFlowFinisher.Outcome.Failure).message.endsWith("Tente novamente em 30 segundos."))
        val lost = IOException("lost")
        // For a plain IOException, the network state chooses the message: no network, Wi-Fi
        // without internet, or connected.
        assertTrue(ticketFailureMessage(lost, NetworkState.SEM_REDE).startsWith("O totem está sem conexão"))
        assertTrue(ticketFailureMessage(lost, NetworkState.SEM_INTERNET).startsWith("O totem está conectado ao Wi-Fi"))
        // When connected, the cause decides the message: a wrapped timeout, an unknown host, or
        // any other lost connection.
        assertTrue(ticketFailureMessage(IOException(SocketTimeoutException()), NetworkState.CONECTADO).startsWith("O servidor demorou"))
        assertTrue(ticketFailureMessage(UnknownHostException(), NetworkState.CONECTADO).startsWith("Não foi possível falar"))
        assertTrue(ticketFailureMessage(lost, NetworkState.CONECTADO).startsWith("A conexão com o servidor foi perdida"))
        val failed = HttpException(Response.error<Unit>(500, "".toResponseBody()))
        // An HTTP error keeps its own message even with no network, so HTTP failures are
        // classified before the network state.
        assertTrue(ticketFailureMessage(failed, NetworkState.SEM_REDE).startsWith("Não foi possível gerar a senha"))
    }

    /**
     * Opens a service, chooses "Já sou cliente" and searches; an empty value leaves the field
     * blank.
     */
    private fun search(service: String, value: String) {
        waitFor("Escolha o Serviço")
        tap(service); waitFor("Identificação")
        tap("Já sou cliente"); waitFor("Identifique-se")
        if (value.isNotEmpty()) type(0, value)
        tap("Buscar")
    }

    /** Clicks the right arrow of the card grid, the rightmost thing to click on a home screen. */
    private fun nextPage() = compose.onAllNodes(hasClickAction()).let { all ->
        val nodes = all.fetchSemanticsNodes()
        // Picks the clickable node whose bounds reach farthest right.
        all[nodes.indices.maxBy { nodes[it].boundsInRoot.right }].performClick()
    }

    /** Clicks the first node whose whole text is [text]. */
    private fun tap(text: String) = compose.onAllNodesWithText(text)[0].performClick()

    /**
     * Joins the text of every node into one string so the regexes can search the whole screen.
     */
    private fun texts(): String = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text))
        .fetchSemanticsNodes().joinToString("\n") { it.config[SemanticsProperties.Text].joinToString() }

    /** Lets [seconds] pass on the clocks the kiosk's timers read. */
    private fun idle(seconds: Long) {
        // Timers that read the system clock see this advance, while delays running inside
        // composition follow the Compose main clock, so both have to move.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds))
        compose.mainClock.advanceTimeBy(seconds * 1000)
    }

    /**
     * Reaches the same layout data store the app reads, so settings saved here apply on the next
     * launch.
     */
    private fun layout() = EntryPointAccessors.fromApplication(
        ApplicationProvider.getApplicationContext<Context>(), ThemeColorEntryPoint::class.java,
    ).layoutConfigDataStore()
}
