/*
 * Closed set of install results, so a when over it needs no else branch.
 */
package com.jalnolia.totem.data.update

/** Resultado da instalação que o [InstallResultReceiver] recebe do sistema. */
sealed interface InstallOutcome {
    data object Success : InstallOutcome
    data object Cancelled : InstallOutcome
    data class Failed(val message: String) : InstallOutcome
}
