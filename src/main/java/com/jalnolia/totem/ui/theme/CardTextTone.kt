package com.jalnolia.totem.ui.theme

/** Tom dos textos do card. */
enum class CardTextTone(val label: String) {
    /**
     * Labels hold the display text, separate from the constant names.
     */
    AUTOMATICO("Automático"),
    ESCURO("Escuro"),
    COR_DA_ORG("Cor da org"),
}
