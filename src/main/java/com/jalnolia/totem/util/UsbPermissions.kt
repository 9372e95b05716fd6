package com.jalnolia.totem.util

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build

/**
 * Permisos USB para los dispositivos que la app necesita abrir.
 *
 * Los dispositivos objetivo se identifican dinámicamente: primero por VID
 * Epson (0x04B8), luego por clase Printer y, si no hay ninguno, todos los
 * conectados.
 *
 * Dos modos:
 *  - [request]: pide el permiso (diálogo del OS).
 *  - [granted] / [hasPendingRequest]: consulta si algún dispositivo aún no
 *    tiene permiso.
 */
object UsbPermissions {
    const val ACTION_USB_PERMISSION = "com.jalnolia.totem.USB_PERMISSION"

    private const val VID_EPSON = 0x04B8

    private fun usbManager(context: Context): UsbManager =
        context.getSystemService(Context.USB_SERVICE) as UsbManager

    /** Dispositivos USB que la app intentará abrir (y necesitará permiso). */
    private fun targetDevices(context: Context): List<UsbDevice> {
        val all = usbManager(context).deviceList.values.toList()
        val epson = all.filter { it.vendorId == VID_EPSON }
        // If any Epson device is present, devices from other vendors are never checked or
        // requested.
        if (epson.isNotEmpty()) return epson
        // Respaldo: cualquier dispositivo de clase Printer.
        val printerClass = all.filter { isPrinterClass(it) }
        if (printerClass.isNotEmpty()) return printerClass
        // Último recurso: todos los conectados.
        return all
    }

    private fun isPrinterClass(device: UsbDevice): Boolean {
        if (device.deviceClass == UsbConstants.USB_CLASS_PRINTER) return true
        // A device whose class is declared per interface reports its class only on the interfaces.
        for (i in 0 until device.interfaceCount) {
            if (device.getInterface(i).interfaceClass == UsbConstants.USB_CLASS_PRINTER) {
                return true
            }
        }
        return false
    }

    /** ¿Todos los dispositivos relevantes ya tienen permiso? */
    fun granted(context: Context): Boolean {
        val manager = usbManager(context)
        // With no target devices this returns true.
        return targetDevices(context).all { manager.hasPermission(it) }
    }

    /** ¿Hay algún dispositivo relevante SIN permiso (falta pedirlo)? */
    fun hasPendingRequest(context: Context): Boolean {
        val manager = usbManager(context)
        // With no target devices this returns false.
        return targetDevices(context).any { !manager.hasPermission(it) }
    }

    /**
     * Solicita el permiso para cada dispositivo relevante que aún no lo
     * tenga. No hace nada si no hay dispositivos.
     */
    fun request(context: Context) {
        val manager = usbManager(context)
        val devices = targetDevices(context).filterNot { manager.hasPermission(it) }
        if (devices.isEmpty()) return
        // Android 12 and later require an explicit mutability flag. The intent stays mutable so
        // the system can add the device and grant result as extras.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        // Request code 0 and FLAG_UPDATE_CURRENT give one shared PendingIntent for every device.
        // setPackage keeps the broadcast inside this app.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            0,
            Intent(ACTION_USB_PERMISSION).setPackage(context.packageName),
            flags,
        )
        devices.forEach { manager.requestPermission(it, pendingIntent) }
    }
}
