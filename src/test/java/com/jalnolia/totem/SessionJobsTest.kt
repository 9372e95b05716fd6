/*
 * Checks the session flows against ApiStandIn: where a start lands, how bad credentials are
 * refused, logout, token expiry and renewal, and retries after a 429. The server's token lifetimes
 * and rate limit are mutable fields that the tests change while the app runs. reloadTotens waits
 * for the refresh button to become enabled again, so each check reads the settled screen.
 */
package com.jalnolia.totem

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.net.URL
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Jobs 1 and 5-8: start, log in, the kept session, token renewal and the 429 retry. */
class SessionJobsTest : KioskTest() {

    @Test
    fun startOpensLoginThenTotensThenTheSavedTotemsFirstStep() {
        // Logs in and closes; the later launches start with the kept session.
        launch().use { login() }
        launch().use {
            waitFor("Escolha o Terminal")
            click("T01")
            waitFor("Atendimento Geral")
        }
        // The saved totem's first step opens directly, and again after the activity is recreated.
        launch().use { scenario ->
            waitFor("Atendimento Geral")
            scenario.recreate()
            waitFor("Atendimento Geral")
        }
    }

    @Test
    fun loginRefusesBlankAndWrongCredentials() {
        launch().use {
            waitFor("Entrar")
            click("Entrar")
            waitFor("Informe o e-mail e a senha.")
            click("OK")
            type(0, CENTRO_USER)
            type(1, "errada")
            click("Entrar")
            waitFor("E-mail ou senha inválidos.")
            assertFalse(shown("Escolha o Terminal"))
        }
    }

    @Test
    fun logoutClearsTheKeptSession() {
        launch().use {
            login()
            compose.onNodeWithContentDescription("Menu").performClick()
            click("Sair")
            compose.onAllNodesWithText("Sair").onLast().performClick()
            waitFor("Entrar")
        }
        launch().use { waitFor("Entrar") }
    }

    @Test
    fun expiredTokenIsRenewedOnceAndARefusedRenewalReturnsToLogin() {
        // With a 1 s lifetime, the 1.2 s sleep below expires the access token, so the reload has
        // to renew it.
        server.accessTtlSeconds = 1
        launch().use {
            login()
            Thread.sleep(1_200) // the access token expires
            reloadTotens()
            assertTrue(shown("Escolha o Terminal"))
            assertFalse(shown("Não foi possível carregar"))
            // From now on renewal is refused, so when the access token next expires the app goes
            // back to login.
            server.refreshTtlSeconds = 0
            Thread.sleep(1_200)
            click("Atualizar")
            waitFor("Entrar")
        }
    }

    @Test
    fun shortRateLimitWaitIsRetriedAndALongOneIsNot() {
        launch().use {
            login()
            waitFor("T01")
            // One request of this machine's fills a 2 s window, so the reload gets a 429 and is retried.
            server.rateLimit = 1
            server.rateWindowSeconds = 2
            // The outcome is ignored; the request only has to count against the limit.
            runCatching { URL(server.baseUrl + "update/latest.json").readBytes() }
            reloadTotens()
            assertFalse(shown("Não foi possível carregar"))
            // With a 60 s window the wait is too long to retry, so the reload fails within 5 s.
            server.rateWindowSeconds = 60
            click("Atualizar")
            waitFor("Não foi possível carregar os totens", timeoutMs = 5_000)
        }
    }

    private fun reloadTotens() {
        click("Atualizar")
        // assertIsEnabled throws until the button is enabled again, and runCatching turns that
        // into false.
        compose.waitUntil(15_000) { runCatching { compose.onNodeWithText("Atualizar").assertIsEnabled() }.isSuccess }
        compose.waitForIdle()
    }
}
