/*
 * Creates a ticket by converting NewTicket to its request DTO, posting it through SigaTotemApi and
 * mapping the response to a Ticket; failures are not caught here.
 */
package com.jalnolia.totem.data.repository

import com.jalnolia.totem.data.remote.SigaTotemApi
import com.jalnolia.totem.data.remote.dto.toDomain
import com.jalnolia.totem.data.remote.dto.toRequestDto
import com.jalnolia.totem.domain.model.NewTicket
import com.jalnolia.totem.domain.model.Ticket
import javax.inject.Inject

class TicketRepositoryImpl @Inject constructor(
    private val api: SigaTotemApi,
) : TicketRepository {
    override suspend fun createTicket(ticket: NewTicket): Ticket =
        api.createTicket(ticket.toRequestDto()).toDomain()
}
