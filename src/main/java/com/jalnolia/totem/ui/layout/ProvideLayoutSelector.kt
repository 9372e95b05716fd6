package com.jalnolia.totem.ui.layout

import androidx.compose.runtime.Composable

/** Root of the layout tree; the screens pick their layout themselves, so it only hosts [content]. */
@Composable
fun ProvideLayoutSelector(content: @Composable () -> Unit) {
    content()
}
