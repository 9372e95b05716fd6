/*
 * Works out which runtime permissions Bluetooth use needs on the running Android version, and
 * checks them. Both granted and shouldShowRationale walk the list from required, so editing that
 * list changes both checks. appSettingsIntent opens this app's system details page, where the user
 * can grant the permissions by hand.
 */
package com.jalnolia.totem.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object BluetoothPermissions {
    fun required(): Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // From Android 12 (API 31), scanning and connecting are runtime permissions of their
            // own, so they are listed beside fine location.
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT
            )
        } else {
            // Older versions need only fine location.
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        }

    /**
     * Returns true only if every listed permission is granted; one denial makes it false.
     */
    fun granted(context: Context): Boolean =
        required().all { permission ->
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        }

    fun shouldShowRationale(activity: Activity): Boolean =
        required().any { permission ->
            ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
        }

    fun appSettingsIntent(context: Context): Intent =
        Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", context.packageName, null)
        )
}
