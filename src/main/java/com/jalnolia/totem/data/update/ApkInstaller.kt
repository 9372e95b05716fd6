/*
 * Installs an APK file through a PackageInstaller session. It creates a full-install session,
 * copies the file into it, syncs, and commits with a broadcast PendingIntent aimed at
 * InstallResultReceiver. Any exception becomes a failed Result instead of being thrown.
 */
package com.jalnolia.totem.data.update

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject

/**
 * Instala o APK por uma sessão do [PackageInstaller]. O resultado não é esperado aqui: o sistema o
 * envia ao [InstallResultReceiver].
 */
class ApkInstaller @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    fun install(apk: File): Result<Unit> = runCatching {
        val installer = context.packageManager.packageInstaller
        val sessionId = installer.createSession(
            PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL),
        )
        // use closes the session after commit, while the committed install continues in the
        // system.
        installer.openSession(sessionId).use { session ->
            session.openWrite(apk.name, 0, apk.length()).use { out ->
                apk.inputStream().use { it.copyTo(out) }
                // Runs before the write stream closes, so the bytes are on disk before commit.
                session.fsync(out)
            }
            // Mutable, so the system can add the status extras to the broadcast.
            val callback = PendingIntent.getBroadcast(
                context,
                sessionId,
                Intent(context, InstallResultReceiver::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
            )
            session.commit(callback.intentSender)
        }
    }
}
