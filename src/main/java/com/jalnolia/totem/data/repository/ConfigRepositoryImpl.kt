package com.jalnolia.totem.data.repository

import com.jalnolia.totem.data.remote.SigaTotemApi
import com.jalnolia.totem.data.remote.TokenStore
import com.jalnolia.totem.data.remote.dto.toDomain
import com.jalnolia.totem.domain.model.Config
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class ConfigRepositoryImpl @Inject constructor(
    private val api: SigaTotemApi,
    private val tokenStore: TokenStore,
) : ConfigRepository {

    /**
     * A cached config is served only while its key matches the active organization.
     */
    @Volatile private var cachedConfig: Config? = null
    @Volatile private var cachedOrgKey: String? = null
    @Volatile private var cachedAtNanos: Long = 0L

    @Volatile private var refreshJob: Job? = null
    private val refreshScope = CoroutineScope(
        SupervisorJob() + Dispatchers.IO,
    )

    override suspend fun getConfig(): Config? {
        // No active organization clears the cache, so a later login starts with a fetch.
        val key = tokenStore.session.value?.orgActive?.key
            ?: run {
                synchronized(this) {
                    cachedConfig = null
                    cachedOrgKey = null
                }
                return null
            }
        val cached = synchronized(this) { cachedConfig?.takeIf { cachedOrgKey == key } }
        if (cached != null) {
            // Serve the cached value; refresh it in the background once stale.
            val age = System.nanoTime() - cachedAtNanos
            // Cached at t=0: calls before 60 s are plain hits, and the first call from 60 s on
            // still returns the old value but starts one refresh.
            if (age >= TTL_NANOS) {
                refreshInBackground(key)
            }
            return cached
        }
        // A cache miss or an organization switch waits on the network.
        return fetch(key)
    }

    private fun refreshInBackground(organizationKey: String) {
        val current = refreshJob
        // At most one refresh runs at a time.
        if (current?.isActive == true) return
        // Reset the timestamp so calls within the next TTL don't trigger
        // another refresh.
        cachedAtNanos = System.nanoTime()
        // The refresh runs in its own scope, so it outlives the caller that triggered it.
        refreshJob = refreshScope.launch {
            fetch(organizationKey)
        }
    }

    private suspend fun fetch(organizationKey: String): Config? {
        // Any failure becomes null here, which selects the stale fallback below.
        val config: Config? = runCatching { api.getConfig(organizationKey).toDomain() }.getOrNull()
        // The config and its key change together, so a reader never pairs one organization's
        // config with another's key.
        if (config != null) synchronized(this) {
            cachedConfig = config
            cachedOrgKey = organizationKey
            cachedAtNanos = System.nanoTime()
        }
        // Stale fallback: prefer a still-cached value over null when the
        // network call fails.
        return config ?: synchronized(this) { cachedConfig?.takeIf { cachedOrgKey == organizationKey } }
    }

    private companion object {
        val TTL_NANOS: Long = TimeUnit.MINUTES.toNanos(1)
    }
}
