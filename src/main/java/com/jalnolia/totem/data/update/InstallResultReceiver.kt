/*
 * Handles the status broadcast sent after a PackageInstaller session commit. A pending-user-action
 * status only launches the system confirmation screen, and the real result arrives in a later
 * broadcast. Final statuses are mapped to InstallOutcome values and published on the injected
 * InstallResultBus, which is the only way callers learn how the install ended.
 */
package com.jalnolia.totem.data.update

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.util.Log
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Recebe o callback do `PackageInstaller.commit`.
 *
 * Duas coisas que o sistema manda pra cá:
 *  - [PackageInstaller.STATUS_PENDING_USER_ACTION] — não é resultado, é o pedido pra abrir a tela
 *    de "instalar?". O Intent dela é obtido com `IntentCompat.getConfirmationIntent(intent)`.
 *  - STATUS_SUCCESS / STATUS_FAILURE_ABORTED / demais falhas — encaminhados pro [InstallResultBus].
 */
@AndroidEntryPoint
class InstallResultReceiver : Hilt_InstallResultReceiver() {

    @Inject lateinit var bus: InstallResultBus

    override fun onReceive(context: Context, intent: Intent) {
        // Injects bus; without Hilt's Gradle plugin the subclass makes this call itself.
        super.onReceive(context, intent)
        // Int.MIN_VALUE stands for an absent extra. That case matches no branch and falls through
        // to else, where it is published as a failure with that code.
        val status = intent.getIntExtra(
            PackageInstaller.EXTRA_STATUS,
            Int.MIN_VALUE,
        )

        when (status) {
            // Nothing is published when the confirmation opens. The outcome comes from a later
            // broadcast once the session finishes.
            PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                val confirm = IntentCompat.getConfirmationIntent(intent)
                if (confirm == null) {
                    bus.publish(
                        InstallOutcome.Failed("o sistema não devolveu a tela de confirmação"),
                    )
                    return
                }
                // This flag is needed because the activity is started from a receiver context, not
                // from an Activity.
                confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                runCatching { context.startActivity(confirm) }
                    .onFailure { e ->
                        bus.publish(
                            InstallOutcome.Failed("não foi possível abrir a confirmação: ${e.message}"),
                        )
                    }
            }

            PackageInstaller.STATUS_SUCCESS -> bus.publish(InstallOutcome.Success)

            // An aborted session is reported as Cancelled, separate from Failed, so callers can
            // tell it apart from an error.
            PackageInstaller.STATUS_FAILURE_ABORTED -> bus.publish(InstallOutcome.Cancelled)

            else -> {
                val detail = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE).orEmpty()
                // Only this branch logs. The raw status and system message are written under TAG
                // before the outcome is published.
                Log.e(TAG, "instalação falhou: status=$status mensagem=$detail")
                // Sem mensagem do sistema, usa o código do status como motivo.
                bus.publish(InstallOutcome.Failed(detail.ifBlank { "código $status" }))
            }
        }
    }

    private companion object {
        const val TAG = "SigaUpdate"
    }
}
