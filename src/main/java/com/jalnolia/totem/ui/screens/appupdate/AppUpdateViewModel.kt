/*
 * Drives the app's self-update flow from the update screen: check for a newer build, download its
 * APK, then hand it to the installer. Every step writes a new copy of one Compose-observed
 * UiState, so the screen recomposes on each phase or progress change. The check must succeed
 * before download or install can run, because both read the manifest it stores in the state. The
 * final install result does not come from the install call itself but from InstallResultBus, which
 * the init block collects for the ViewModel's whole lifetime.
 */
package com.jalnolia.totem.ui.screens.appupdate

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnolia.totem.data.remote.isConnectionFailure
import com.jalnolia.totem.data.update.ApkInstaller
import com.jalnolia.totem.data.update.AppUpdateRepository
import com.jalnolia.totem.data.update.InstallOutcome
import com.jalnolia.totem.data.update.InstallResultBus
import com.jalnolia.totem.data.update.UpdateCheck
import com.jalnolia.totem.data.update.UpdateManifest
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Comanda o ciclo check → download → instalar da atualização do aplicativo
 * e reflete o resultado da instalação recebido pelo [InstallResultBus].
 */
@HiltViewModel
class AppUpdateViewModel @Inject constructor(
    private val repository: AppUpdateRepository,
    private val installer: ApkInstaller,
    installResults: InstallResultBus,
) : ViewModel() {

    /**
     * The usual path is IDLE, CHECKING, then UP_TO_DATE or AVAILABLE, then DOWNLOADING, READY and
     * INSTALLING; failures fall back to IDLE, AVAILABLE or READY.
     */
    enum class Phase { IDLE, CHECKING, UP_TO_DATE, AVAILABLE, DOWNLOADING, READY, INSTALLING }

    /**
     * A null progress hides the bar; during a download it runs from 0 to 1. The message stays
     * until dismissMessage or the next action clears it.
     */
    data class UiState(
        val phase: Phase = Phase.IDLE,
        val installedVersionName: String = "",
        val installedVersionCode: Int = 0,
        val available: UpdateManifest? = null,
        val progress: Float? = null,
        val message: String? = null,
    )

    /**
     * The state starts from the repository's installed version, and only this class can replace
     * it.
     */
    var uiState by mutableStateOf(
        UiState(
            installedVersionName = repository.installedVersionName,
            installedVersionCode = repository.installedVersionCode,
        ),
    )
        private set

    init {
        viewModelScope.launch {
            // A Cancelled or Failed outcome returns to READY rather than AVAILABLE, because the
            // downloaded APK is still there and install can retry without a new download.
            installResults.outcomes.collect { outcome ->
                uiState = when (outcome) {
                    InstallOutcome.Success -> uiState.copy(
                        phase = Phase.UP_TO_DATE,
                        message = "Aplicativo atualizado.",
                    )
                    InstallOutcome.Cancelled -> uiState.copy(
                        phase = Phase.READY,
                        message = "Instalação cancelada. O arquivo já está baixado — " +
                            "toque em instalar para tentar de novo.",
                    )
                    is InstallOutcome.Failed -> uiState.copy(
                        phase = Phase.READY,
                        message = "Falha ao instalar: ${outcome.message}",
                    )
                }
            }
        }
    }

    fun check() {
        // A tap during a running check or download is ignored. Other phases, INSTALLING included,
        // may start a new check.
        if (uiState.phase == Phase.CHECKING || uiState.phase == Phase.DOWNLOADING) return
        uiState = uiState.copy(phase = Phase.CHECKING, message = null, progress = null)
        viewModelScope.launch {
            // The copy is taken after the suspending check returns, so it keeps any state changes
            // made while the check was running.
            uiState = when (val result = repository.check()) {
                is UpdateCheck.Available -> uiState.copy(
                    phase = Phase.AVAILABLE,
                    available = result.manifest,
                )
                is UpdateCheck.UpToDate -> uiState.copy(
                    phase = Phase.UP_TO_DATE,
                    available = null,
                    message = "Este totem já está na versão mais recente.",
                )
                is UpdateCheck.Failed -> {
                    Log.e(TAG, "verificação de atualização falhou: ${result.reason}")
                    uiState.copy(
                        phase = Phase.IDLE,
                        message = "Não foi possível verificar atualizações. " +
                            "Confira a conexão e tente novamente.",
                    )
                }
            }
        }
    }

    /**
     * Baixa o APK e, ao terminar, chama [install] direto.
     */
    fun download() {
        // Without a manifest from a successful check, the call does nothing.
        val manifest = uiState.available ?: return
        if (uiState.phase == Phase.DOWNLOADING) return
        uiState = uiState.copy(phase = Phase.DOWNLOADING, progress = 0f, message = null)
        viewModelScope.launch {
            repository.download(manifest) { progress ->
                uiState = uiState.copy(progress = progress)
            }.onSuccess {
                uiState = uiState.copy(phase = Phase.READY, progress = 1f)
                // Install starts right away, so no second tap is needed. If it cannot start, the
                // phase stays READY for a manual retry.
                install()
            }.onFailure { error ->
                Log.e(TAG, "download da atualização falhou", error)
                uiState = uiState.copy(
                    phase = Phase.AVAILABLE,
                    progress = null,
                    message = downloadErrorMessage(error),
                )
            }
        }
    }

    fun install() {
        val manifest = uiState.available ?: return
        viewModelScope.launch {
            // A null result means no downloaded file matches this manifest, so the flow goes back
            // to AVAILABLE to download it again.
            val apk = repository.downloadedApk(manifest)
            if (apk == null) {
                uiState = uiState.copy(
                    phase = Phase.AVAILABLE,
                    message = "Arquivo não encontrado; baixe novamente.",
                )
                return@launch
            }
            uiState = uiState.copy(phase = Phase.INSTALLING, message = null)
            // On success the phase stays INSTALLING until the bus reports an outcome. This handler
            // only covers failing to start the installer.
            installer.install(apk).onFailure { error ->
                Log.e(TAG, "não foi possível abrir a instalação", error)
                uiState = uiState.copy(
                    phase = Phase.READY,
                    message = "Não foi possível iniciar a instalação: ${error.message}",
                )
            }
        }
    }

    /**
     * Connection failures get a Wi-Fi hint. Any other error shows its own message.
     */
    private fun downloadErrorMessage(error: Throwable): String = if (isConnectionFailure(error)) {
        "A conexão caiu durante o download.\n" +
            "Verifique o Wi-Fi e toque em baixar novamente."
    } else {
        "Falha ao baixar a atualização: ${error.message}"
    }

    /**
     * Only the message is cleared; the phase and progress stay as they are.
     */
    fun dismissMessage() {
        uiState = uiState.copy(message = null)
    }

    private companion object {
        const val TAG = "SigaUpdate"
    }
}
