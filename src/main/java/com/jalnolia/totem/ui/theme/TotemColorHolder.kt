/*
 * Shares one app-wide, observable color string: writers call setTotemColor and collectors read
 * totemColor, and as a Hilt singleton every injection point sees the same flow.
 */
package com.jalnolia.totem.ui.theme

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Cor ("#RRGGBB") do totem selecionado; null volta ao tema da organização. */
@Singleton
class TotemColorHolder @Inject constructor() {
    private val _totemColor = MutableStateFlow<String?>(null)
    val totemColor: StateFlow<String?> = _totemColor.asStateFlow()

    /**
     * StateFlow skips equal values, so setting the current color again emits nothing.
     */
    fun setTotemColor(color: String?) {
        _totemColor.value = color
    }
}
