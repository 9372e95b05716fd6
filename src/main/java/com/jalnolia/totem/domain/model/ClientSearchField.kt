/*
 * Client lookup fields, each paired with its API query parameter; FOREIGN_ID reuses "cpf".
 */
package com.jalnolia.totem.domain.model

enum class ClientSearchField(val apiParam: String) {
    CPF("cpf"),
    PHONE("phone"),
    EMAIL("email"),
    FOREIGN_ID("cpf"),
}
