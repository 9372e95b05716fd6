package com.jalnolia.totem.navigation

/**
 * Rotas do fluxo de retirada de senha: paths e helpers de construção.
 * Valores de fluxo são passados por [ARG_TOKEN] (chave de [NavArgsStore]).
 */
object Destinations {
    /**
     * These routes take no arguments and have no builder.
     */
    const val LOGIN = "login"
    const val LAYOUT_CONFIG = "layout-config"

    /** Tela de configuração de impressora. */
    const val PRINTER_CONFIG = "printer-config"

    /** Adicionar impressora do tipo informado em [ARG_PRINTER_TYPE]. */
    const val PRINTER_ADD = "printer-add/{type}"

    /** Atualização do app. */
    const val APP_UPDATE = "app-update"

    /** Lista de grupos. */
    const val GROUPS = "groups/{argsToken}"

    /**
     * Tela final de senha gerada com QR code.
     */
    const val QR_CODE = "qr-code/{argsToken}"

    /** Lista de serviços. */
    const val SERVICES = "services/{argsToken}"

    /** Passo de cadastro do fluxo. */
    const val CLIENT_OPTIONS = "client-options/{argsToken}"

    /** Tela de busca/seleção de clientes. */
    const val CLIENT_SEARCH = "client-search/{argsToken}"

    /** Tela de cadastro de cliente novo. */
    const val CLIENT_REGISTER = "client-register/{argsToken}"

    /** Tela de prioridade. */
    const val PRIORITIES = "priorities/{argsToken}"

    /** Lista de totens. */
    const val TOTENS = "totens"

    /**
     * Chave de argumento usada com [NavArgsStore]. A tela resolve o token
     * com `argsStore.get<Args>(token)`.
     */
    const val ARG_TOKEN = "argsToken"

    /** Chave do argumento de navegação que carrega o tipo de impressora. */
    const val ARG_PRINTER_TYPE = "type"

    /**
     * Each helper fills the argument segment of the pattern constant with the same prefix, so a
     * path changed in one place must change in both or the route stops matching. The token goes in
     * raw, so it must be one segment without '/', as the UUIDs from NavArgsStore.put are.
     */
    fun groups(token: String) = "groups/$token"
    fun services(token: String) = "services/$token"
    fun clientOptions(token: String) = "client-options/$token"
    fun clientSearch(token: String) = "client-search/$token"
    fun clientRegister(token: String) = "client-register/$token"
    fun priorities(token: String) = "priorities/$token"
    fun qrCode(token: String) = "qr-code/$token"

    /** Rota de adicionar impressora para o tipo informado. */
    fun printerAdd(type: String) = "printer-add/$type"
}
