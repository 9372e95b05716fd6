package com.jalnolia.totem.data.repository

import com.jalnolia.totem.domain.model.Config

/**
 * Callers must handle null for no active organization or a failed first fetch.
 */
interface ConfigRepository {
    /**
     * Returns the cached [Config] when available, otherwise fetches it from
     * the API. Returns null when no organization is active.
     */
    suspend fun getConfig(): Config?
}
