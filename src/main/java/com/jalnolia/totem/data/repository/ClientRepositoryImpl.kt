/*
 * Searches for and creates clients through the remote API, converting the response objects into
 * domain models. A search sends a single query parameter keyed by the field's API name, and only
 * the first result is kept.
 */
package com.jalnolia.totem.data.repository

import com.jalnolia.totem.data.remote.SigaTotemApi
import com.jalnolia.totem.data.remote.dto.toDomain
import com.jalnolia.totem.data.remote.dto.toRequestDto
import com.jalnolia.totem.domain.model.Client
import com.jalnolia.totem.domain.model.ClientSearchField
import com.jalnolia.totem.domain.model.NewClient
import javax.inject.Inject

class ClientRepositoryImpl @Inject constructor(
    private val api: SigaTotemApi,
) : ClientRepository {

    override suspend fun searchClient(field: ClientSearchField, value: String): Client? {
        val query = mapOf(field.apiParam to value)
        // An empty results list yields null rather than an error.
        val response = api.searchClients(query)
        // Only the first match is used.
        return response.results.firstOrNull()?.toDomain()
    }

    override suspend fun createClient(client: NewClient): Client {
        val response = api.createClient(client.toRequestDto())
        return response.toDomain()
    }
}
