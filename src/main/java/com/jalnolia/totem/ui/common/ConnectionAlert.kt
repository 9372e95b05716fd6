package com.jalnolia.totem.ui.common

/** Conteúdo exibido pelo popup global de conexão. */
data class ConnectionAlert(
    val kind: ConnectionAlertKind,
    val title: String,
    val message: String,
    val actionLabel: String?,
)
