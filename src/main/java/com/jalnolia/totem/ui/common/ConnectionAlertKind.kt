/*
 * Lists the connection popup kinds that connectionAlertFor picks from the network state.
 */
package com.jalnolia.totem.ui.common

enum class ConnectionAlertKind { SEM_REDE, SEM_INTERNET, VERIFICANDO, RESTABELECIDA }
