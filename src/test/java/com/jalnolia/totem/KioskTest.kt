/*
 * Gives the UI tests a shared base that runs ApiStandIn for each test and points the app's API and
 * update-manifest properties at it. The Compose rule attaches to the MainActivity that each test
 * starts with launch(). The helpers find nodes by text on the semantics tree, and login chains
 * them in the order the login screen needs. Rule order matters here: the server and both
 * properties exist before the Compose rule starts, and they are torn down only after it ends.
 */
package com.jalnolia.totem

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.jalnolia.totem.data.remote.API_URL_PROPERTY
import com.jalnolia.totem.data.update.UPDATE_URL_PROPERTY
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.ApiStandIn

/**
 * Base of the job tests: the API stand-in runs on this machine, the app points at it, and each test
 * starts MainActivity itself, as the launcher does.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
abstract class KioskTest {
    /**
     * JUnit 4 builds a new instance for each test method, so each test gets its own server.
     */
    val server = ApiStandIn()

    /**
     * Order 0 makes this the outer rule: its before runs ahead of the Compose rule and its after
     * runs once the Compose rule is done.
     */
    @get:Rule(order = 0)
    val serverRule = object : ExternalResource() {
        override fun before() {
            // start() returns the base URL. It becomes the API property as is, and with the update
            // path appended it becomes the manifest property.
            val base = server.start()
            System.setProperty(API_URL_PROPERTY, base)
            System.setProperty(UPDATE_URL_PROPERTY, base + "update/latest.json")
        }

        override fun after() {
            // Clearing both properties keeps a URL that a test changed from leaking into the next
            // test.
            server.stop()
            System.clearProperty(API_URL_PROPERTY)
            System.clearProperty(UPDATE_URL_PROPERTY)
        }
    }

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    /**
     * Waiting for idle means the first frame is composed before a test queries nodes. Callers
     * close the scenario through use.
     */
    fun launch(): ActivityScenario<MainActivity> =
        ActivityScenario.launch(MainActivity::class.java).also { compose.waitForIdle() }

    /** Waits until [text] (a substring) is on screen. */
    fun waitFor(text: String, timeoutMs: Long = 15_000) {
        // Polls until at least one node contains the text. It throws once the timeout passes, 15 s
        // by default.
        compose.waitUntil(timeoutMs) {
            compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
        }
    }

    /**
     * Unlike waitFor, this checks once and does not wait, so it sees only what is already
     * composed.
     */
    fun shown(text: String): Boolean =
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /**
     * onNodeWithText needs exactly one match, so this fails if the substring appears on more than
     * one node.
     */
    fun click(text: String): SemanticsNodeInteraction =
        compose.onNodeWithText(text, substring = true).performClick()

    /** Types into the [index]th text field on screen. */
    fun type(index: Int, text: String) {
        // Only nodes that accept text count, in semantics-tree order; on the login screen 0 is the
        // e-mail field and 1 the password field.
        compose.onAllNodes(hasSetTextAction())[index].performTextInput(text)
    }

    /** Logs in on the login screen and waits for the totem list. */
    fun login(email: String = CENTRO_USER, password: String = CENTRO_PASSWORD) {
        waitFor("Entrar")
        type(0, email)
        type(1, password)
        click("Entrar")
        waitFor("Escolha o Terminal")
    }

    /**
     * The first pair is what login uses by default; the second signs in to another organisation.
     */
    companion object {
        const val CENTRO_USER = "recepcao@centro.example"
        const val CENTRO_PASSWORD = "centro123"
        const val NORTE_USER = "balcao@norte.example"
        const val NORTE_PASSWORD = "norte123"
    }
}
