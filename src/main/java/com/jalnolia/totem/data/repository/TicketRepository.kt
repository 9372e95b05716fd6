package com.jalnolia.totem.data.repository

import com.jalnolia.totem.domain.model.NewTicket
import com.jalnolia.totem.domain.model.Ticket

/**
 * Only creation is exposed; tickets are not read back here.
 */
interface TicketRepository {
    /**
     * Creates a queue ticket from the given [NewTicket].
     */
    suspend fun createTicket(ticket: NewTicket): Ticket
}
