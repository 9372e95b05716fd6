/*
 * Drives the kiosk shell through Robolectric: the totem list and its empty state, picking a totem,
 * the admin menu, theme colours, the connection popup, the notification permission and the layout
 * settings. Most tests launch MainActivity, log in through the base helpers and match on-screen
 * text. Some read app state directly: holder gives the totem colour held in the Hilt graph,
 * textStyle reads a node's laid-out style, and the connectivity shadow drives the app's network
 * callbacks. Tests that need other data serve an edited copy through serveEdited, which repoints
 * the API property before launch.
 */
package com.jalnolia.totem

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import androidx.test.core.app.ApplicationProvider
import com.jalnolia.totem.data.remote.API_URL_PROPERTY
import com.jalnolia.totem.data.remote.NetworkMonitor
import com.jalnolia.totem.data.remote.NetworkState
import com.jalnolia.totem.ui.theme.ThemeColorEntryPoint
import dagger.hilt.android.EntryPointAccessors
import java.io.File
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.ApiStandIn

/** Jobs 2-4, 9-11 and 24: theme, connection popup, notification permission, totems, admin menu, layout. */
class ShellJobsTest : KioskTest() {
    /**
     * Getters, so each use resolves the current application and its Hilt graph instead of keeping
     * one.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Reads the colour holder from the application's Hilt graph, so tests can read and set the
     * totem colour the theme uses.
     */
    private val holder get() = EntryPointAccessors.fromApplication(app, ThemeColorEntryPoint::class.java).totemColorHolder()

    @Test
    fun totemListLoadsRefreshesAndReportsFailure() {
        launch().use {
            login()
            assertTrue(shown("CLÍNICA CENTRO") && shown("T01") && shown("T02") && shown("T03"))
            // With the server stopped, the refresh has to fail.
            server.stop()
            click("Atualizar")
            waitFor("Não foi possível carregar os totens")
        }
    }

    @Test
    fun emptyTotemListShowsEmptyState() {
        // Empties the totems of the organisation keyed org-centro and leaves the other
        // organisations unchanged.
        val empty = serveEdited { org -> if (org["key"]!!.jsonPrimitive.content == "org-centro") JsonObject(org + ("totems" to JsonArray(emptyList()))) else org }
        // This second server is not part of the base rule, so finally stops it even if the test
        // fails.
        try {
            launch().use { login(); waitFor("Nenhum terminal disponível") }
        } finally {
            empty.stop()
        }
    }

    @Test
    fun pickingATotemSavesItSetsItsColourAndOpensItsFirstStepOnce() {
        launch().use {
            login()
            click("T03")
            waitFor("Este totem não possui serviços configurados.")
            clickExact("OK")
            // Two taps before the screen is left: only the first counts.
            val t01 = compose.onNodeWithText("T01").fetchSemanticsNode()
            val t02 = compose.onNodeWithText("T02").fetchSemanticsNode()
            // Both click actions run in one UI-thread block, so the second fires before any
            // recomposition can leave the screen.
            compose.runOnUiThread {
                t01.config[SemanticsActions.OnClick].action!!()
                t02.config[SemanticsActions.OnClick].action!!()
            }
            waitFor("Escolha o Serviço")
            // Only T01's flow opened; T02 would have opened its groups, as the next test shows.
            assertFalse(shown("Escolha o Grupo"))
            // T01's colour is now the one the theme holder keeps.
            assertEquals("#1565C0", holder.totemColor.value)
        }
        // The next start restores the saved totem straight into its first step.
        launch().use { waitFor("Escolha o Serviço") }
    }

    /** The groups branch of a pick, and of the next start's restore. */
    @Test
    fun pickingAGroupTotemOpensItsGroups() {
        launch().use { login(); click("T02"); waitFor("Escolha o Grupo") }
        launch().use { waitFor("Escolha o Grupo") }
    }

    @Test
    fun adminMenuOpensPrinterLayoutUpdateAndLogsOut() {
        launch().use { scenario ->
            login()
            for ((item, screen) in listOf("Impressora" to "Gerencie suas impressoras", "Layout" to "Cards por página", "Atualizar app" to "Atualização do aplicativo")) {
                compose.onNodeWithContentDescription("Menu").performClick()
                clickExact(item)
                waitFor(screen)
                // System back returns to the totem list each time, so the menu can be opened
                // again.
                scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
                waitFor("Escolha o Terminal")
            }
            compose.onNodeWithContentDescription("Menu").performClick()
            // The first "Sair" is the menu item; the second, after the dialog shows, confirms it.
            clickExact("Sair")
            waitFor("Sair do Sistema")
            clickExact("Sair")
            waitFor("Entrar")
        }
    }

    @Test
    fun themeIsTheTotemColourElseTheOrganisationColourElseTheBrandColours() {
        launch().use {
            login(NORTE_USER, NORTE_PASSWORD)
            // No totem is picked, so the text takes the organisation's colour; textStyle throwing
            // while the node is missing just counts as not yet.
            waitUntil { textStyle("Atualizar").color == Color(0xFF283992) }
            compose.onNodeWithContentDescription("Menu").performClick()
            clickExact("Sair"); clickExact("Sair")
            login()
            waitUntil { textStyle("Atualizar").color == Color(0xFF1565C0) }
            // A totem colour overrides the organisation's colour.
            compose.runOnUiThread { holder.setTotemColor("#2E7D32") }
            waitUntil { textStyle("Atualizar").color == Color(0xFF2E7D32) }
        }
    }

    @Test
    fun connectionPopupShowsTheDropAndTheReturn() {
        launch().use {
            waitFor("Entrar")
            val cm = app.getSystemService(ConnectivityManager::class.java)!!
            val net = cm.activeNetwork!!
            // Internet without VALIDATED: the set of capabilities that the app is expected to
            // treat as no internet access.
            val noInternet = ShadowNetworkCapabilities.newInstance().also {
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            }
            shadowOf(cm).setNetworkCapabilities(net, noInternet)
            // Changing the shadow's state alone does not notify anyone, so each registered
            // callback is called by hand.
            shadowOf(cm).networkCallbacks.forEach { it.onCapabilitiesChanged(net, noInternet) }
            // Runs the main looper 3 s ahead, so delayed work that is due by then executes.
            idleFor(3)
            waitFor("Sem acesso à internet")
            click("Tentar reconectar")
            waitFor("Reconectando...")
            val ok = ShadowNetworkCapabilities.newInstance().also {
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            }
            shadowOf(cm).setNetworkCapabilities(net, ok)
            shadowOf(cm).networkCallbacks.forEach { it.onCapabilitiesChanged(net, ok) }
            waitFor("Conexão restabelecida")
            // A recheck on a monitor that nothing observes yet reports the drop, not the flow's first value.
            shadowOf(cm).setNetworkCapabilities(net, noInternet)
            val scope = CoroutineScope(Job())
            // A new monitor, not the app's one; its scope is cancelled afterwards so the monitor's
            // work stops with the test.
            assertEquals(NetworkState.SEM_INTERNET, runBlocking { NetworkMonitor(app, scope).recheck(200) })
            scope.cancel()
        }
    }

    @Test
    fun notificationPermissionIsAskedOnce() {
        launch().use { scenario ->
            waitFor("Entrar")
            scenario.onActivity {
                // The first launch requests the notification permission.
                assertTrue(Manifest.permission.POST_NOTIFICATIONS in shadowOf(it).lastRequestedPermission.requestedPermissions)
            }
        }
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        launch().use { scenario ->
            waitFor("Entrar")
            // Once the permission is granted, a launch makes no request at all, so
            // lastRequestedPermission is null.
            scenario.onActivity { assertNull(shadowOf(it).lastRequestedPermission) }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun layoutSettingsAreSavedAndTakeEffect() {
        launch().use {
            login()
            compose.onNodeWithContentDescription("Menu").performClick()
            clickExact("Layout")
            waitFor("Cards por página")
            // One card per page.
            clickExact("1")
            clickExact("Deslizar vertical")
            clickExact("Cores"); clickExact("Cor da org")
            compose.onAllNodesWithText("Areia")[1].performClick() // "Tom da tela", below "Tom dos painéis"
            clickExact("Texto"); clickExact("Grande")
            clickExact("Fluxo")
            waitFor("T01")
            // Prioridade (third) moves up twice: the flow starts on the priorities.
            compose.onAllNodesWithContentDescription("Subir")[2].performClick()
            compose.onAllNodesWithContentDescription("Subir")[1].performClick()
            assertTrue(shown("1. Prioridade"))
            clickExact("Salvar")
            waitFor("Configuração salva")
            clickExact("OK")
        }
        launch().use {
            waitFor("Escolha o Terminal")
            click("T01")
            waitFor("Escolha o Tipo de Atendimento")
            waitFor("Preferencial")
            // With one card per page, the second option is not on screen.
            assertFalse(shown("Normal"))
            assertTrue(shown("Arraste para cima e para baixo"))
            // The title is 54 sp scaled by 1.15 after picking "Grande", so 54 × 1.15 = 62.1 sp.
            assertEquals((54 * 1.15f).sp, textStyle("Escolha o Tipo de Atendimento").fontSize)
            // Choosing "Cor da org" gives the cards the organisation's colour, the same value the
            // theme test sees for this account.
            assertEquals(Color(0xFF1565C0), textStyle("Preferencial").color)
            click("Preferencial")
            waitFor("Escolha o Serviço")
            compose.waitForIdle()
            it.onActivity { activity ->
                val view = activity.window.decorView
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                // The services screen lays the saved "Tom da tela" (Areia), not the activity's dark background.
                assertEquals(Color(0xFFF1EDE4).toArgb(), bitmap.getPixel(view.width - 4, view.height / 2))
            }
        }
    }

    private fun clickExact(text: String) {
        // Matches the whole text, unlike the base click, so "Sair" does not also match "Sair do
        // Sistema".
        compose.waitUntil(15_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(text).performClick()
    }

    /**
     * An exception counts as not yet, so conditions may query nodes that are still missing.
     */
    private fun waitUntil(condition: () -> Boolean) = compose.waitUntil(15_000) { runCatching(condition).getOrDefault(false) }

    private fun textStyle(text: String): TextStyle {
        val results = mutableListOf<TextLayoutResult>()
        // The action fills the list with the node's layout; the first result's input style holds
        // the resolved colour and size.
        compose.onNodeWithText(text).performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(results) }
        return results.first().layoutInput.style
    }

    /** Advances the main looper's clock (the view models' delays run on it). */
    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Points the app at a second stand-in over a copy of the data with each organisation edited. */
    private fun serveEdited(edit: (JsonObject) -> JsonObject): ApiStandIn {
        val data = Json.parseToJsonElement(File("stubs/server/data.json").readText()).jsonObject
        val orgs = JsonArray(data["organizations"]!!.jsonArray.map { edit(it.jsonObject) })
        // The temp file is deleted when the JVM exits.
        val file = File.createTempFile("data", ".json").apply { deleteOnExit(); writeText(JsonObject(data + ("organizations" to orgs)).toString()) }
        // The base rule's after step clears the property; the caller has to stop the server
        // itself.
        return ApiStandIn(file).also { System.setProperty(API_URL_PROPERTY, it.start()) }
    }
}
