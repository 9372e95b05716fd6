package com.jalnolia.totem.ui.common

import com.jalnolia.totem.data.remote.NetworkState

/** Conteúdo exibido pelo popup global de conexão. */
data class ConnectionAlert(
    val kind: ConnectionAlertKind,
    val title: String,
    val message: String,
    val actionLabel: String?,
)

private const val TENTAR_RECONECTAR = "Tentar reconectar"

/**
 * Decide qual popup exibir conforme o estado da rede.
 *
 * [justRestored] indica que a conexão acabou de voltar; enquanto estiver
 * conectado, o aviso de "restabelecida" só é mostrado se ele for verdadeiro.
 */
fun connectionAlertFor(
    network: NetworkState,
    checking: Boolean,
    justRestored: Boolean,
): ConnectionAlert? {
    // Connected is checked before checking, so no reconnecting popup shows once the network is
    // back.
    if (network == NetworkState.CONECTADO) {
        return if (justRestored) {
            ConnectionAlert(
                kind = ConnectionAlertKind.RESTABELECIDA,
                title = "Conexão restabelecida",
                message = "O totem voltou a se comunicar com o servidor.",
                actionLabel = null,
            )
        } else {
            null
        }
    }
    // This runs only while offline, and it hides the offline popup and its retry button.
    if (checking) {
        return ConnectionAlert(
            kind = ConnectionAlertKind.VERIFICANDO,
            title = "Reconectando...",
            message = "Verificando a rede do totem. Isso leva alguns segundos.",
            actionLabel = null,
        )
    }
    return when (network) {
        NetworkState.SEM_REDE -> ConnectionAlert(
            kind = ConnectionAlertKind.SEM_REDE,
            title = "Totem desconectado da rede",
            message = "O Wi-Fi está desligado ou fora de alcance. Não é possível gerar senhas agora — avise um atendente.",
            actionLabel = TENTAR_RECONECTAR,
        )
        NetworkState.SEM_INTERNET -> ConnectionAlert(
            kind = ConnectionAlertKind.SEM_INTERNET,
            title = "Sem acesso à internet",
            message = "O totem está conectado ao Wi-Fi, mas a rede não está saindo. Não é possível gerar senhas agora — avise um atendente.",
            actionLabel = TENTAR_RECONECTAR,
        )
        // Never reached because of the early return, but the when must cover every value.
        NetworkState.CONECTADO -> null
    }
}
