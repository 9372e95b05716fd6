package com.jalnolia.totem.data.update

import kotlinx.serialization.Serializable

/**
 * Manifesto de atualização: versionCode é comparado com a versão instalada
 * por isNewerThan para decidir se há atualização.
 */
@Serializable
data class UpdateManifest(
    val versionCode: Int,
    val versionName: String = "",
    val apkUrl: String,
    val notes: String = "",
    /** Opcional. */
    val sha256: String? = null,
    /** Atualização obrigatória. */
    val mandatory: Boolean = false
) {
    /**
     * Strict comparison: an equal versionCode does not count as newer.
     */
    fun isNewerThan(installedVersionCode: Int): Boolean = versionCode > installedVersionCode
    /**
     * Rejects a blank apkUrl and any versionCode of zero or less.
     */
    fun isUsable(): Boolean = apkUrl.isNotBlank() && versionCode > 0
}
