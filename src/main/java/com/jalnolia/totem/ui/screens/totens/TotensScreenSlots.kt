package com.jalnolia.totem.ui.screens.totens

import androidx.compose.runtime.Composable

/** Singleton de slot `header`. */
internal val headerSlot: @Composable () -> Unit = { TotensListHeader() }

/** Singleton de slot `emptyState`. */
internal val emptyStateSlot: @Composable () -> Unit = { EmptyState() }
