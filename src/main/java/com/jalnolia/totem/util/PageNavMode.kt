package com.jalnolia.totem.util

/**
 * Forma de navegar entre páginas dos cards de serviço.
 *
 *  • [ARROWS]          — mostra as setas laterais.
 *  • [SWIPE]           — desliza o cartão para os lados, sem setas.
 *  • [SWIPE_VERTICAL]  — desliza o cartão de cima para baixo, sem setas.
 */
enum class PageNavMode {
    ARROWS,
    SWIPE,
    SWIPE_VERTICAL;

    val showArrows: Boolean get() = this == ARROWS

    /** Swipe de qualquer direção; a direção é definida por [isVertical]. */
    val allowSwipe: Boolean get() = this == SWIPE || this == SWIPE_VERTICAL
    val isVertical: Boolean get() = this == SWIPE_VERTICAL

    companion object {
        /**
         * A null or unknown stored name falls back to ARROWS instead of failing. Renaming an entry
         * therefore resets saved settings.
         */
        fun fromStorage(value: String?): PageNavMode =
            entries.firstOrNull { it.name == value } ?: LayoutConfig.DEFAULT_PAGE_NAV_MODE
    }
}
