/*
 * Owns the single classic Bluetooth connection used for printing and also runs device discovery.
 * scanDevices is a cold flow that lists bonded devices first and then grows the list as discovery
 * finds unbonded ones. It closes when discovery finishes, when discovery fails to start, or on
 * timeout. The connection state (socket, output and connectedAddress) is shared and changed only
 * in synchronized methods. Callers must call ensureConnected before write, and disconnect clears
 * all three fields together.
 */
package com.jalnolia.totem.data.printer.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

import com.jalnolia.totem.domain.model.PrinterDevice

import dagger.hilt.android.qualifiers.ApplicationContext

import java.io.OutputStream
import java.util.UUID

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** Varredura clássica + conexão SPP (impressão). */
@Singleton
class BluetoothManager @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private var socket: BluetoothSocket? = null
    private var output: OutputStream? = null
    private var connectedAddress: String? = null

    private fun adapter(): BluetoothAdapter? {
        // This is null when the system has no Bluetooth service or adapter, and the callers treat
        // that as unsupported.
        val mgr = context.getSystemService(Context.BLUETOOTH_SERVICE) as? android.bluetooth.BluetoothManager
        return mgr?.adapter
    }

    /**
     * [scanDevices] emite primeiro os aparelhos pareados e depois, a cada
     * aparelho novo não pareado encontrado, a lista completa. O fluxo fecha ao
     * fim da descoberta ou após [SCAN_TIMEOUT_MS]; no `awaitClose` o
     * BroadcastReceiver é desregistrado e a descoberta cancelada.
     */
    fun scanDevices(): Flow<List<PrinterDevice>> = callbackFlow {
        val bluetoothAdapter = adapter()
        // With no adapter, the flow emits a single empty list and ends, so collectors still
        // receive a result.
        if (bluetoothAdapter == null) {
            trySend(emptyList())
            close()
            return@callbackFlow
        }

        cancelDiscovery()

        // The map is keyed by address and keeps insertion order, so bonded devices stay first in
        // every emitted list.
        val seen = linkedMapOf<String, PrinterDevice>()
        bluetoothAdapter.bondedDevices?.forEach { d ->
            seen[d.address] = PrinterDevice("BLUETOOTH", d.name ?: d.address, d.address)
        }
        trySend(seen.values.toList())

        val receiver = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context, intent: Intent) {
                when (intent.action) {
                    BluetoothDevice.ACTION_FOUND -> {
                        val dev = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                            intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice::class.java)
                        else @Suppress("DEPRECATION") intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                        if (dev != null && dev.bondState != BluetoothDevice.BOND_BONDED) {
                            // putIfAbsent returns null only for a new address, so repeated
                            // ACTION_FOUND broadcasts for the same device send no new list.
                            val added = seen.putIfAbsent(
                                dev.address,
                                PrinterDevice("BLUETOOTH", dev.name ?: dev.address, dev.address),
                            )
                            if (added == null) trySend(seen.values.toList())
                        }
                    }
                    BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> close()
                }
            }
        }

        val filter = IntentFilter(BluetoothDevice.ACTION_FOUND).apply {
            addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
        }
        context.registerReceiver(receiver, filter)
        val started = bluetoothAdapter.startDiscovery()
        // If discovery fails to start, the flow ends with only the bonded list.
        if (!started) {
            close()
        } else {
            // Encerra a varredura após o tempo limite.
            launch {
                delay(SCAN_TIMEOUT_MS)
                close()
            }
        }

        awaitClose {
            // This runs however the flow ends, including collector cancellation, and unregister
            // errors are ignored so discovery is still cancelled.
            try { context.unregisterReceiver(receiver) } catch (_: Throwable) {}
            cancelDiscovery()
        }
    }

    @Synchronized
    fun isConnectedTo(address: String): Boolean =
        connectedAddress == address && socket?.isConnected == true && output != null

    @Synchronized
    fun ensureConnected(address: String) {
        // The open socket is reused for the same address; a different address falls through, and
        // disconnect below closes the old connection.
        if (isConnectedTo(address)) return

        val bluetoothAdapter = adapter() ?: throw IllegalStateException("Bluetooth não suportado")
        if (!bluetoothAdapter.isEnabled) throw IllegalStateException("Bluetooth desligado")

        // Discovery is stopped before connecting, since an active scan competes with the RFCOMM
        // connection.
        cancelDiscovery()
        disconnect()

        val dev = bluetoothAdapter.getRemoteDevice(address)
        // First tries the SPP service record; if that fails, a socket on RFCOMM channel 1 is
        // created through reflection and tried once, and its failure propagates to the caller.
        val connected = try {
            connectSocket(dev.createRfcommSocketToServiceRecord(SPP_UUID))
        } catch (_: Exception) {
            val fallbackSocket = dev.javaClass.getMethod(
                "createRfcommSocket",
                Int::class.javaPrimitiveType,
            ).invoke(dev, 1) as BluetoothSocket
            connectSocket(fallbackSocket)
        }

        // State is stored only after connect succeeds, so a failed attempt leaves all fields null
        // from the earlier disconnect.
        socket = connected
        output = connected.outputStream
        connectedAddress = address
    }

    private fun connectSocket(candidate: BluetoothSocket): BluetoothSocket {
        try {
            candidate.connect()
            return candidate
        } catch (e: Exception) {
            runCatching { candidate.close() }
            throw e
        }
    }

    @Synchronized
    fun write(data: ByteArray) {
        // Throws unless ensureConnected has succeeded with no disconnect since, and flushes each
        // write so the bytes leave before the next command.
        val out = output ?: throw IllegalStateException("Impressora não conectada")
        out.write(data)
        out.flush()
    }

    @Synchronized
    fun disconnect() {
        // Close errors are swallowed so the three fields are always reset, even when the socket is
        // already broken.
        runCatching { output?.close() }
        runCatching { socket?.close() }
        output = null
        socket = null
        connectedAddress = null
    }

    private fun cancelDiscovery() {
        runCatching {
            if (adapter()?.isDiscovering == true) adapter()?.cancelDiscovery()
        }
    }

    private companion object {
        /**
         * The standard Serial Port Profile UUID.
         */
        val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
        // Limite da descoberta automática.
        const val SCAN_TIMEOUT_MS = 20_000L
    }
}
