/*
 * Exposes repositories, the layout DataStore and the totem colour holder from Hilt's
 * application-level component, so ThemeColorProvider, which is a composable and not injected, can
 * fetch them through EntryPointAccessors.fromApplication.
 */
package com.jalnolia.totem.ui.theme

import com.jalnolia.totem.data.local.LayoutConfigDataStore
import com.jalnolia.totem.data.repository.AuthRepository
import com.jalnolia.totem.data.repository.ConfigRepository
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface ThemeColorEntryPoint {
    fun authRepository(): AuthRepository
    fun configRepository(): ConfigRepository
    fun layoutConfigDataStore(): LayoutConfigDataStore
    fun totemColorHolder(): TotemColorHolder
}
