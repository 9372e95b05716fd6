package com.jalnolia.totem.ui.common

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import com.jalnolia.totem.util.NotificationPermissions

/**
 * Pede `POST_NOTIFICATIONS` uma vez, ao entrar na composição, quando a
 * permissão é exigida em tempo de execução e ainda não foi concedida.
 *
 * A resposta (sim/não) é ignorada.
 */
@Composable
fun NotificationPermissionRequester() {
    val context = LocalContext.current
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { /* ignorado */ }

    // Keyed on Unit, the check runs once per entry into composition; recomposition never asks
    // again, but leaving and re-entering does.
    LaunchedEffect(Unit) {
        if (NotificationPermissions.isRuntimePermissionRequired &&
            !NotificationPermissions.granted(context)
        ) {
            launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
}
