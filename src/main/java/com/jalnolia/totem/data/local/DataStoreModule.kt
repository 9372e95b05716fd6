/*
 * Provides, through Hilt, one app-wide coroutine scope and four preferences DataStores, each
 * backed by its own file and told apart by a qualifier annotation. Hilt builds each once per
 * application, so every injection point asking for the same qualifier shares one store.
 */
package com.jalnolia.totem.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

@Module
@InstallIn(SingletonComponent::class)
object DataStoreModule {

    /**
     * SupervisorJob keeps one failing child coroutine from cancelling its siblings, and the work
     * runs on the IO dispatcher.
     */
    @Provides
    @Singleton
    fun provideAppScope(): CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Singleton scope matters because DataStore permits only one active instance per file in a
     * process.
     */
    @Provides
    @Singleton
    @AuthPreferences
    fun provideAuthPreferences(
        @ApplicationContext context: Context,
    ): DataStore<Preferences> = PreferenceDataStoreFactory.create(
        produceFile = { context.preferencesDataStoreFile("auth") },
    )

    @Provides
    @Singleton
    @TotemPreferences
    fun provideTotemPreferences(
        @ApplicationContext context: Context,
    ): DataStore<Preferences> = PreferenceDataStoreFactory.create(
        produceFile = { context.preferencesDataStoreFile("totem") },
    )

    @Provides
    @Singleton
    @PrinterPreferences
    fun providePrinterPreferences(
        @ApplicationContext context: Context,
    ): DataStore<Preferences> = PreferenceDataStoreFactory.create(
        produceFile = { context.preferencesDataStoreFile("printer") },
    )

    /**
     * File names must stay distinct across these providers, or two stores would open one file.
     */
    @Provides
    @Singleton
    @LayoutPreferences
    fun provideLayoutPreferences(
        @ApplicationContext context: Context,
    ): DataStore<Preferences> = PreferenceDataStoreFactory.create(
        produceFile = { context.preferencesDataStoreFile("layout") },
    )
}
