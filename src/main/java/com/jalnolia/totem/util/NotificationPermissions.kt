/*
 * Reports whether notifications may be posted: from Android 13 (TIRAMISU) POST_NOTIFICATIONS must
 * be granted at runtime, while below that the check returns true without asking the system.
 */
package com.jalnolia.totem.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

object NotificationPermissions {
    val isRuntimePermissionRequired: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    fun granted(context: Context): Boolean =
        !isRuntimePermissionRequired ||
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
}
