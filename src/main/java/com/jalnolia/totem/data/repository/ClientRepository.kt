package com.jalnolia.totem.data.repository

import com.jalnolia.totem.domain.model.Client
import com.jalnolia.totem.domain.model.ClientSearchField
import com.jalnolia.totem.domain.model.NewClient

/**
 * Neither call catches errors, so network or server failures surface as exceptions, not as null.
 */
interface ClientRepository {
    /**
     * Searches the client catalogue by a single field.
     *
     * @param field one of [ClientSearchField] — drives the API query param.
     * @param value the raw string typed by the user.
     * @return the first matching [Client], or null when no client matches
     *  the given field/value pair.
     */
    suspend fun searchClient(field: ClientSearchField, value: String): Client?

    /**
     * Creates a new client.
     *
     * @return the created [Client] (mirrors what the backend returned).
     */
    suspend fun createClient(client: NewClient): Client
}
