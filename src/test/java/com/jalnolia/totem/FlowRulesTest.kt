/*
 * Checks the pure rules under the ticket flow without any UI. TicketFlowConfig turns a stored or
 * edited order into a full, duplicate-free list of the three steps; TicketFlow moves a flow state
 * from step to step and tells where to navigate; and FinalScreenTimeout bounds the final-screen
 * time and splits it into an idle part and a warning part. Two fixed services differ in their
 * priorities and form fields, which lets the tests see both narrowing and merging.
 */
package com.jalnolia.totem

import com.jalnolia.totem.domain.model.Client
import com.jalnolia.totem.domain.model.FormField
import com.jalnolia.totem.domain.model.Priority
import com.jalnolia.totem.domain.model.ServiceItem
import com.jalnolia.totem.navigation.Destinations
import com.jalnolia.totem.navigation.TicketFlow
import com.jalnolia.totem.util.FinalScreenTimeout
import com.jalnolia.totem.util.FlowStep.CADASTRO
import com.jalnolia.totem.util.FlowStep.PRIORIDADE
import com.jalnolia.totem.util.FlowStep.SERVICO
import com.jalnolia.totem.util.TicketFlowConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The flow order, the step rules and the final-screen timing that the kiosk's flow rests on. */
class FlowRulesTest {
    /**
     * Offers two priorities, with cpf optional and email required.
     */
    private val geral = ServiceItem(
        key = "s1", name = "Geral", code = "GER",
        priority = listOf(Priority("Preferencial"), Priority("Normal")),
        formFields = listOf(FormField("cpf", false), FormField("email", true)),
    )
    /**
     * Offers only Normal, with cpf required and phone optional.
     */
    private val caixa = ServiceItem(
        key = "s2", name = "Caixa", code = "CX",
        priority = listOf(Priority("Normal")),
        formFields = listOf(FormField("cpf", true), FormField("phone", false)),
    )

    @Test
    fun flowOrderIsSanitizedMovedAndStored() {
        // Duplicates are dropped and the missing steps are appended in default order.
        assertEquals(listOf(CADASTRO, SERVICO, PRIORIDADE), TicketFlowConfig.sanitize(listOf(CADASTRO, CADASTRO)))
        // Moving index 1 by -1 swaps the first two steps; moving the first step up leaves the
        // order unchanged.
        assertEquals(listOf(CADASTRO, SERVICO, PRIORIDADE), TicketFlowConfig.move(TicketFlowConfig.DEFAULT_ORDER, 1, -1))
        assertEquals(TicketFlowConfig.DEFAULT_ORDER, TicketFlowConfig.move(TicketFlowConfig.DEFAULT_ORDER, 0, -1))
        // Storage always writes all three steps, completing a partial list.
        assertEquals("PRIORIDADE,SERVICO,CADASTRO", TicketFlowConfig.toStorage(listOf(PRIORIDADE)))
        // Unknown names are ignored and surrounding spaces are tolerated; a null value gives the
        // default order.
        assertEquals(listOf(PRIORIDADE, SERVICO, CADASTRO), TicketFlowConfig.fromStorage("PRIORIDADE, bogus"))
        assertEquals(TicketFlowConfig.DEFAULT_ORDER, TicketFlowConfig.fromStorage(null))
    }

    @Test
    fun defaultOrderGoesServiceClientPriorityThenFinishes() {
        val start = TicketFlow.start(TicketFlowConfig.DEFAULT_ORDER, listOf(geral, caixa), "t1")
        assertEquals(Destinations.SERVICES, start.homeRoute)
        assertTrue(start.isHome)
        // Geral asks for client fields, so the step after the service is CADASTRO.
        val client = (TicketFlow.afterServiceSelected(start, geral) as TicketFlow.Advance.Next).args
        assertEquals(CADASTRO, client.order[client.stepIndex])
        assertEquals(false, client.isHome)
        val priority = (TicketFlow.afterClientResolved(client, Client("c1", "Ana")) as TicketFlow.Advance.Next).args
        // The route for the priority step is built from the token given.
        assertEquals("priorities/tk", TicketFlow.navigationRoute(priority, "tk"))
        // Finish carries the chosen service, priority and client together.
        assertEquals(
            TicketFlow.Advance.Finish(geral, "Preferencial", Client("c1", "Ana")),
            TicketFlow.afterPrioritySelected(priority, "Preferencial"),
        )
    }

    @Test
    fun changedOrderStartsAndRestsOnItsFirstStep() {
        val start = TicketFlow.start(listOf(PRIORIDADE, SERVICO, CADASTRO), listOf(geral, caixa), "t1")
        assertEquals(Destinations.PRIORITIES, start.homeRoute)
        // With priorities first, the flow both starts and rests on the priorities.
        assertEquals(Destinations.PRIORITIES, start.restRoute)
        // "Preferencial" is offered by Geral only, so the service step narrows to it.
        val next = (TicketFlow.afterPrioritySelected(start, "Preferencial") as TicketFlow.Advance.Next).args
        assertEquals(listOf(geral), next.services)
        assertEquals(SERVICO, next.order[next.stepIndex])
    }

    @Test
    fun clientStepMergesTheFormsOfAllServicesBeforeOneIsChosen() {
        val start = TicketFlow.start(listOf(CADASTRO, SERVICO, PRIORIDADE), listOf(geral, caixa), "t1")
        assertEquals(Destinations.CLIENT_OPTIONS, start.homeRoute)
        // The merged list unites both services' fields, and a field required by either service is
        // required: cpf is optional in Geral but required in Caixa, so it comes out required.
        assertEquals(
            listOf(FormField("cpf", true), FormField("email", true), FormField("phone", false)),
            TicketFlow.cadastroSpec(start).formFields,
        )
        // Before a service is chosen, the priorities of all services are offered.
        assertEquals(listOf(Priority("Preferencial"), Priority("Normal")), TicketFlow.prioritiesToShow(start))
    }

    @Test
    fun stepsWithNothingToAskAreSkipped() {
        val bare = ServiceItem(key = "s3", name = "Bare", code = "B")
        val start = TicketFlow.start(TicketFlowConfig.DEFAULT_ORDER, listOf(bare), "t1")
        // A service with no priorities and no form fields skips both steps and finishes with null
        // priority and client.
        assertEquals(TicketFlow.Advance.Finish(bare, null, null), TicketFlow.afterServiceSelected(start, bare))
    }

    @Test
    fun finalScreenTimingSplitsIdleAndWarning() {
        // The final-screen time is clamped to the range 5 to 300 seconds.
        assertEquals(5, FinalScreenTimeout.coerce(1))
        assertEquals(300, FinalScreenTimeout.coerce(1000))
        // The warning takes a quarter of the total and idle takes the rest: 60 splits into 15 and
        // 45, and 10 into 3 and 7, where 2.5 becomes 3.
        assertEquals(15, FinalScreenTimeout.warningSeconds(60))
        assertEquals(45, FinalScreenTimeout.idleSeconds(60))
        assertEquals(3, FinalScreenTimeout.warningSeconds(10))
        assertEquals(7, FinalScreenTimeout.idleSeconds(10))
    }
}
