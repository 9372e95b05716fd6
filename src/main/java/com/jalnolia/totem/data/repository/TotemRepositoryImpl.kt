/*
 * Loads totems from SigaTotemApi and maps each entry of the response's results, in order, to a
 * domain Totem; errors reach the caller.
 */
package com.jalnolia.totem.data.repository

import com.jalnolia.totem.data.remote.SigaTotemApi
import com.jalnolia.totem.data.remote.dto.toDomain
import com.jalnolia.totem.domain.model.Totem
import javax.inject.Inject

class TotemRepositoryImpl @Inject constructor(
    private val api: SigaTotemApi,
) : TotemRepository {
    override suspend fun getTotens(): List<Totem> = api.getTotens().results.map { it.toDomain() }
}
