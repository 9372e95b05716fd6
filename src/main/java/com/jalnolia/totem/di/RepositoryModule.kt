/*
 * Hilt module in the app-wide SingletonComponent that tells Dagger which concrete class to supply
 * for each repository interface and for TokenStore. Code that injects an interface receives the
 * bound implementation, created once and reused for the component's lifetime. @Binds needs no
 * factory code, but each implementation class must itself be injectable by Dagger.
 */
package com.jalnolia.totem.di

import com.jalnolia.totem.data.local.AuthDataStore
import com.jalnolia.totem.data.remote.TokenStore
import com.jalnolia.totem.data.repository.AuthRepository
import com.jalnolia.totem.data.repository.AuthRepositoryImpl
import com.jalnolia.totem.data.repository.ClientRepository
import com.jalnolia.totem.data.repository.ClientRepositoryImpl
import com.jalnolia.totem.data.repository.ConfigRepository
import com.jalnolia.totem.data.repository.ConfigRepositoryImpl
import com.jalnolia.totem.data.repository.TicketRepository
import com.jalnolia.totem.data.repository.TicketRepositoryImpl
import com.jalnolia.totem.data.repository.TotemRepository
import com.jalnolia.totem.data.repository.TotemRepositoryImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class RepositoryModule {

    @Binds
    @Singleton
    abstract fun bindAuthRepository(impl: AuthRepositoryImpl): AuthRepository

    @Binds
    @Singleton
    abstract fun bindTotemRepository(impl: TotemRepositoryImpl): TotemRepository

    @Binds
    @Singleton
    abstract fun bindTicketRepository(impl: TicketRepositoryImpl): TicketRepository

    @Binds
    @Singleton
    abstract fun bindClientRepository(impl: ClientRepositoryImpl): ClientRepository

    @Binds
    @Singleton
    abstract fun bindConfigRepository(impl: ConfigRepositoryImpl): ConfigRepository

    /**
     * TokenStore requests are served by AuthDataStore, so token storage goes through that local
     * data store.
     */
    @Binds
    @Singleton
    abstract fun bindTokenStore(impl: AuthDataStore): TokenStore
}
