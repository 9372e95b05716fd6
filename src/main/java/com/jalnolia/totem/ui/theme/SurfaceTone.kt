/*
 * Defines the selectable surface tones, each with a display label, a fill colour and a card border
 * colour. AUTOMATICO's null colours defer to the organisation, and fromStorage turns a saved name
 * back into an entry.
 */
package com.jalnolia.totem.ui.theme

import androidx.compose.ui.graphics.Color

enum class SurfaceTone(val label: String, val color: Color?, val cardBorder: Color?) {
    // null = "auto": sem cor própria, segue a organização.
    AUTOMATICO("Da org", null, null),
    BRANCO("Branco", Color(0xFFFFFFFF), Color(0xFFB4C0D2)),
    NEVE("Neve", Color(0xFFF4F6FA), Color(0xFFCFD8E6)),
    AZULADO("Azulado", Color(0xFFE9EEF6), Color(0xFFCFD8E6)),
    AREIA("Areia", Color(0xFFF1EDE4), Color(0xFFD7CFBE)),
    GRAFITE("Grafite", Color(0xFFD8DEE9), Color(0xFFB4C0D2));

    companion object {
        val DEFAULT: SurfaceTone = AUTOMATICO
        /**
         * Matches the exact enum name, so a null, unknown or differently cased value yields
         * AUTOMATICO.
         */
        fun fromStorage(value: String?): SurfaceTone =
            entries.firstOrNull { it.name == value } ?: DEFAULT
    }
}
