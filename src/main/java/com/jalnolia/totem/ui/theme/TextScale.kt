/*
 * Defines the user-selectable text size multipliers, from 0.85 to 1.30, and restores a saved
 * choice by its enum name.
 */
package com.jalnolia.totem.ui.theme

enum class TextScale(val factor: Float, val label: String) {
    PEQUENO(0.85f, "Pequeno"),
    MEDIO(1.0f, "Médio"),
    GRANDE(1.15f, "Grande"),
    ENORME(1.30f, "Enorme");

    companion object {
        val DEFAULT: TextScale = MEDIO
        /**
         * A null or unrecognised name falls back to MEDIO, which has factor 1.0.
         */
        fun fromStorage(value: String?): TextScale =
            entries.firstOrNull { it.name == value } ?: DEFAULT
    }
}
