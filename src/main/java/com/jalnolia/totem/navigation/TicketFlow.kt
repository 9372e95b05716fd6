package com.jalnolia.totem.navigation

import com.jalnolia.totem.domain.model.Client
import com.jalnolia.totem.domain.model.FormField
import com.jalnolia.totem.domain.model.Priority
import com.jalnolia.totem.domain.model.ServiceItem
import com.jalnolia.totem.util.FlowStep
import com.jalnolia.totem.util.TicketFlowConfig

/**
 * Regras puras do fluxo de retirada de senha. A ordem dos passos (`SERVICO`, `CADASTRO`,
 * `PRIORIDADE`) vem de fora e é saneada por [TicketFlowConfig]. Dado o estado do fluxo
 * ([TicketFlowArgs]) e a ordem, diz em qual passo o usuário está, o que ele pode escolher
 * (união de prioridades, formulário combinado) e para onde vai depois.
 *
 * Passo sem opções, ou cujo valor já foi preenchido, é pulado; a decisão fica em [applicable].
 */
object TicketFlow {

    /**
     * Abre o fluxo posicionando no primeiro passo aplicável.
     */
    fun start(order: List<FlowStep>, services: List<ServiceItem>, totemKey: String): TicketFlowArgs {
        val sanitized = TicketFlowConfig.sanitize(order)
        val base = TicketFlowArgs(
            order = sanitized,
            stepIndex = 0,
            services = services,
            totemKey = totemKey,
            homeRoute = Destinations.SERVICES,
            isHome = true,
        )
        // first throws when no step applies. With no service chosen yet, SERVICO applies whenever
        // it is in the order.
        val first = sanitized.indices.first { applicable(sanitized[it], base) }
        val pattern = routePattern(sanitized[first])
        // Home and rest point at the first step shown, replacing the SERVICES default.
        return base.copy(stepIndex = first, homeRoute = pattern, restRoute = pattern)
    }

    /** Padrão de rota (com `{argsToken}`) de um passo do fluxo. */
    fun routePattern(step: FlowStep): String = when (step) {
        FlowStep.SERVICO -> Destinations.SERVICES
        FlowStep.CADASTRO -> Destinations.CLIENT_OPTIONS
        FlowStep.PRIORIDADE -> Destinations.PRIORITIES
    }

    /**
     * Rota concreta para [token] no passo atual de [args].
     */
    fun navigationRoute(args: TicketFlowArgs, token: String): String =
        when (args.order[args.stepIndex]) {
            // Must map each step to the same destination as routePattern.
            FlowStep.SERVICO -> Destinations.services(token)
            FlowStep.CADASTRO -> Destinations.clientOptions(token)
            FlowStep.PRIORIDADE -> Destinations.priorities(token)
        }

    /** Prioridades a oferecer no passo atual: as do serviço escolhido, ou a união de todos. */
    fun prioritiesToShow(args: TicketFlowArgs): List<Priority> =
        args.service?.priority ?: prioritiesUnion(args.services)

    /** União de prioridades de uma lista de serviços, deduplicada por nome, na ordem de aparição. */
    fun prioritiesUnion(services: List<ServiceItem>): List<Priority> =
        services.flatMap { it.priority }.distinctBy { it.name }

    /**
     * O campo de busca e o formulário a oferecer no passo de cadastro.
     *
     * Com serviço escolhido, é o que ele declarou. Sem serviço, os campos de todos os serviços são
     * combinados por fieldName, sendo obrigatório se algum serviço o exigir; o campo de busca é o
     * primeiro não vazio declarado por algum serviço da lista (ou `null`).
     */
    fun cadastroSpec(args: TicketFlowArgs): CadastroSpec {
        args.service?.let { return CadastroSpec(it.searchField, it.formFields) }
        // Fields merge by fieldName in first-appearance order and are built from the name and
        // required alone. Example: A declares cpf optional, B declares cpf required and nome; the
        // result is cpf required, then nome.
        val formFields = args.services
            .flatMap { it.formFields }
            .groupBy { it.fieldName }
            .map { (fieldName, variants) ->
                FormField(
                    fieldName = fieldName,
                    required = variants.any { it.required },
                )
            }
        // A blank searchField counts as absent, so the next service's value is tried.
        val searchField = args.services.firstNotNullOfOrNull { it.searchField?.ifBlank { null } }
        return CadastroSpec(searchField, formFields)
    }

    // --- Avanços após cada escolha (decisão pura; a UI só navega conforme o destino) ---

    /**
     * Resultado de um avanço: o próximo passo do fluxo ou o fim dele.
     */
    sealed interface Advance {
        data class Next(val args: TicketFlowArgs) : Advance
        data class Finish(val service: ServiceItem, val priorityName: String?, val client: Client?) : Advance
    }

    /** Avanço após escolher o serviço: grava-o e segue para o próximo passo aplicável. */
    fun afterServiceSelected(args: TicketFlowArgs, service: ServiceItem): Advance =
        nextFrom(args.copy(service = service))

    /**
     * Avanço após uma prioridade: grava-a e, sem serviço escolhido, restringe a lista aos
     * serviços que oferecem essa prioridade.
     */
    fun afterPrioritySelected(args: TicketFlowArgs, priorityName: String): Advance {
        val locked = if (args.service != null) {
            args.copy(priorityName = priorityName)
        } else {
            // Example: A offers Idoso and Geral, B only Geral. Choosing Idoso leaves only A, so a
            // later cadastro step merges only A's fields.
            args.copy(
                services = args.services.filter { s -> s.priority.any { it.name == priorityName } },
                priorityName = priorityName,
            )
        }
        return nextFrom(locked)
    }

    /** Avanço após o cadastro: grava o cliente. */
    fun afterClientResolved(args: TicketFlowArgs, client: Client): Advance =
        nextFrom(args.copy(client = client))

    /**
     * Próximo passo aplicável depois de [from.stepIndex]. Se nenhum sobra, o fluxo termina e
     * exige um serviço escolhido.
     */
    private fun nextFrom(from: TicketFlowArgs): Advance {
        // Only steps after the current one are checked, so the flow never goes back, and a step
        // whose value is already filled is skipped.
        val nextIndex = (from.stepIndex + 1 until from.order.size)
            .firstOrNull { applicable(from.order[it], from) }
        return if (nextIndex != null) {
            // The note and error from the previous screen are cleared, and isHome is false for
            // every step reached by advancing.
            Advance.Next(
                from.copy(
                    stepIndex = nextIndex,
                    isHome = false,
                    note = null,
                    error = null,
                ),
            )
        } else {
            // Throws IllegalArgumentException when the remaining steps end with no service chosen.
            val service = requireNotNull(from.service) { "fluxo terminou sem serviço escolhido" }
            Advance.Finish(service, from.priorityName, from.client)
        }
    }

    /**
     * O passo só tem sentido se ainda não tiver valor e, no cadastro e na prioridade, se houver
     * o que preencher ou escolher.
     */
    private fun applicable(step: FlowStep, args: TicketFlowArgs): Boolean = when (step) {
        FlowStep.SERVICO -> args.service == null
        FlowStep.CADASTRO -> args.client == null && cadastroSpec(args).formFields.isNotEmpty()
        // A chosen service with an empty priority list skips this step. The union of all services
        // is used only while no service is chosen.
        FlowStep.PRIORIDADE -> args.priorityName == null && prioritiesToShow(args).isNotEmpty()
    }

    /** O que a tela de cadastro deve oferecer. */
    data class CadastroSpec(val searchField: String?, val formFields: List<FormField>)
}
