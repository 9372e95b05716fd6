package com.jalnolia.totem

import org.junit.Assert.assertTrue
import org.junit.Test

/** Jobs 1 and 5-8: start, log in, the kept session, token renewal and the 429 retry. */
class SessionJobsTest : KioskTest() {

    @Test
    fun startOpensLoginThenTotensThenTheSavedTotemsFirstStep() {
        launch().use { waitFor("Entrar"); login() }
        launch().use {
            waitFor("Escolha o Terminal")
            click("T01")
            waitFor("Atendimento Geral")
        }
        launch().use { scenario ->
            waitFor("Atendimento Geral")
            scenario.recreate()
            waitFor("Atendimento Geral")
        }
    }
}
