package com.jalnolia.totem.navigation

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Armazena argumentos de navegação por chave opaca.
 *
 * Uso:
 * ```
 * val token = argsStore.put(myArgs)
 * navController.navigate(Destinations.groups(token))
 * // no destino:
 * val token = savedStateHandle[Destinations.ARG_TOKEN] as? String
 * val args = argsStore.get<MyArgs>(token)
 * ```
 *
 * O store acumula até [MAX_ENTRIES] entradas antes de evictar as mais
 * antigas (FIFO).
 */
@Singleton
class NavArgsStore @Inject constructor() {

    /**
     * A ConcurrentHashMap rejects null keys and values, which is why get returns early on a null
     * token.
     */
    private val store = ConcurrentHashMap<String, Any>()

    // FIFO usado apenas para eviction quando o cap é atingido
    private val insertionOrder = ArrayDeque<String>()

    /** Armazena [value] e retorna um token opaco (UUID). */
    fun put(value: Any): String {
        val token = UUID.randomUUID().toString()
        store[token] = value
        // The deque is not thread-safe, so every access to it goes through this lock.
        synchronized(insertionOrder) {
            insertionOrder.addLast(token)
            // With a cap of 64, the 65th put drops the oldest token, and get on that token then
            // returns null.
            while (insertionOrder.size > MAX_ENTRIES) {
                val evict = insertionOrder.removeFirst()
                store.remove(evict)
            }
        }
        return token
    }

    /** Recupera o valor pelo [token], ou `null` se não houver. */
    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(token: String?): T? = token?.let { store[it] } as? T

    /** Remove a entrada do [token]. */
    fun remove(token: String?) {
        if (token != null) {
            store.remove(token)
            synchronized(insertionOrder) { insertionOrder.remove(token) }
        }
    }

    /** Limpa todas as entradas. */
    fun clear() {
        store.clear()
        synchronized(insertionOrder) { insertionOrder.clear() }
    }

    private companion object {
        const val MAX_ENTRIES = 64
    }
}
