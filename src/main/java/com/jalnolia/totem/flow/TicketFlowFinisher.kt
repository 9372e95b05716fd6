package com.jalnolia.totem.flow

import android.util.Log
import com.jalnolia.totem.data.remote.NetworkMonitor
import com.jalnolia.totem.data.remote.NetworkState
import com.jalnolia.totem.data.remote.ticketFailureMessage
import com.jalnolia.totem.data.repository.ConfigRepository
import com.jalnolia.totem.data.repository.TicketRepository
import com.jalnolia.totem.domain.model.Client
import com.jalnolia.totem.domain.model.NewTicket
import com.jalnolia.totem.domain.model.ServiceItem
import com.jalnolia.totem.navigation.NavArgsStore
import com.jalnolia.totem.navigation.QrCodeArgs
import com.jalnolia.totem.util.DateFormat
import javax.inject.Inject
import retrofit2.HttpException

/**
 * Cria o ticket e devolve um [Outcome]: tela do QR code, resumo de sucesso ou
 * falha com a mensagem pronta pra tela.
 */
class TicketFlowFinisher @Inject constructor(
    private val ticketRepository: TicketRepository,
    private val configRepository: ConfigRepository,
    private val networkMonitor: NetworkMonitor,
    private val navArgsStore: NavArgsStore,
) {

    /**
     * Sealed, so a `when` over the outcome must handle all three cases.
     */
    sealed interface Outcome {
        /** Ticket emitido sem QR nem impressão ligados: mostra o resumo. */
        data class ShowSuccess(
            val serviceName: String,
            val code: String,
            val priorityName: String,
            val date: String,
        ) : Outcome

        /** Ticket emitido com QR ou impressão ligados: abre a tela do QR code. */
        data class GoQrCode(val token: String) : Outcome

        /** Falha na emissão; a mensagem já vem pronta pra tela. */
        data class Failure(val message: String) : Outcome
    }

    /**
     * @param client cadastro usado no ticket; null quando não há cadastro.
     * @param totemKey,restRoute repassados aos argumentos da tela do QR.
     */
    suspend fun create(
        service: ServiceItem,
        priorityName: String?,
        client: Client?,
        totemKey: String?,
        restRoute: String?,
    ): Outcome = try {
        // Any exception in this block becomes Failure, including one thrown after the ticket was
        // already created.
        val ticket = ticketRepository.createTicket(
            NewTicket(
                serviceKey = service.key,
                priorityName = priorityName,
                clientKey = client?.key,
            ),
        )

        // Config é opcional: falha ao lê-la não impede a tela de sucesso.
        val config = runCatching { configRepository.getConfig() }.getOrNull()
        val createdAt = DateFormat.formatTicketDate(ticket.createdAt)
        // A null priority is sent as null in the request but shown as "Normal" on either screen.
        val priority = priorityName ?: "Normal"

        // A null config always leads to the summary; either flag alone opens the QR screen.
        if (config != null && config.isQrEnabled || config != null && config.printTicket) {
            // Os dados da tela do QR vão pelo armazenamento de argumentos; só o token navega.
            Outcome.GoQrCode(
                token = navArgsStore.put(
                    QrCodeArgs(
                        ticketCode = ticket.code,
                        ticketKey = ticket.key,
                        serviceName = service.name,
                        priorityName = priority,
                        date = createdAt,
                        totemKey = totemKey,
                        homeRoute = restRoute,
                    ),
                ),
            )
        } else {
            Outcome.ShowSuccess(service.name, ticket.code, priority, createdAt)
        }
    } catch (e: Exception) {
        // Network state is read only on failure, and the same value feeds both the log and the
        // user message.
        val network = networkMonitor.state()
        logFailure(e, network)
        Outcome.Failure(ticketFailureMessage(e, network))
    }

    // Loga a causa bruta e, em erro HTTP, o corpo da resposta.
    private fun logFailure(e: Exception, network: NetworkState) {
        if (e is HttpException) {
            // Peeks at the error body so ticketFailureMessage can still read it; a failed read or a
            // missing body still logs the HTTP code.
            val body = runCatching { e.response()?.errorBody()?.source()?.peek()?.readUtf8() }.getOrNull()
            Log.e(TAG, "createTicket falhou: HTTP ${e.code()} — corpo: $body", e)
        } else {
            Log.e(
                TAG,
                "createTicket falhou: ${e.javaClass.simpleName} — ${e.message} — rede: $network",
                e,
            )
        }
    }

    private companion object {
        const val TAG = "SigaTicket"
    }
}
