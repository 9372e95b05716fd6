/*
 * Suspending contract that returns every totem screen at once as one list.
 */
package com.jalnolia.totem.data.repository

import com.jalnolia.totem.domain.model.Totem

/** Totens (telas) da organização ativa. */
interface TotemRepository {
    suspend fun getTotens(): List<Totem>
}
