/*
 * Links each search mode to a domain ClientSearchField and derives its input traits. FOREIGN_ID
 * counts as CPF for isCpf and the label, and only EMAIL is non-numeric.
 */
package com.jalnolia.totem.ui.screens.clientsearch

import com.jalnolia.totem.domain.model.ClientSearchField

enum class SearchType(val field: ClientSearchField) {
    CPF(ClientSearchField.CPF),
    FOREIGN_ID(ClientSearchField.FOREIGN_ID),
    PHONE(ClientSearchField.PHONE),
    EMAIL(ClientSearchField.EMAIL);

    val isCpf: Boolean get() = this == CPF || this == FOREIGN_ID
    val isNumeric: Boolean get() = isCpf || this == PHONE

    val label: String
        get() = when (this) {
            CPF, FOREIGN_ID -> "CPF"
            PHONE -> "Telefone"
            EMAIL -> "Email"
        }

    /**
     * Input is lowercased first, so "PHONE" maps to PHONE; "cpf" has no branch of its own and
     * reaches CPF through else.
     */
    companion object {
        // Missing or unknown values fall back to CPF.
        fun from(raw: String?): SearchType = when (raw?.lowercase()) {
            "foreign_id" -> FOREIGN_ID
            "phone" -> PHONE
            "email" -> EMAIL
            else -> CPF
        }
    }
}
