package com.jalnolia.totem.data.update

/** Resultado de checar atualização. */
sealed interface UpdateCheck {
    /**
     * Carries the whole manifest, so callers can read apkUrl, sha256 and mandatory.
     */
    data class Available(val manifest: UpdateManifest) : UpdateCheck
    data class UpToDate(val installedVersionCode: Int) : UpdateCheck
    /** Erro com motivo legível. */
    data class Failed(val reason: String) : UpdateCheck
}
