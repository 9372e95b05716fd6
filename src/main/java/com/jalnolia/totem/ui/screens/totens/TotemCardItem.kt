package com.jalnolia.totem.ui.screens.totens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import com.jalnolia.totem.domain.model.Totem
import com.jalnolia.totem.ui.common.cards.TotemCard

/**
 * Wrapper de [TotemCard] que mantém referência estável ao callback de
 * clique (lembrado por `viewModel` e `totem`).
 */
@Composable
internal fun TotemCardItem(
    totem: Totem,
    width: Dp,
    viewModel: TotensViewModel,
) {
    // Keying on viewModel and totem gives a stable callback, so TotemCard can skip recomposition.
    // A new totem always gets a fresh lambda, never a stale one.
    val onClick = remember(viewModel, totem) { { viewModel.onTotemSelected(totem) } }
    TotemCard(totem = totem, size = width, onClick = onClick)
}
