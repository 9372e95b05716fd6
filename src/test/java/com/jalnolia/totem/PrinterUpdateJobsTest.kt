/*
 * Runs the printer, ticket-slip, BLE-scan, app-update and remote-image flows end to end under
 * Robolectric, with the hardware and the host replaced at the edges. Two shadows record what
 * leaves the app: RecordingUsbDeviceConnection keeps every USB bulk transfer, and
 * HostInstallerSession keeps the APK bytes and the receiver of each committed install session.
 * Both keep their data in companion objects that outlive a test, so clearRecorders empties them
 * first. The private helpers play the system's part: they attach USB devices, bond Bluetooth
 * devices, pipe a socket into a readable stream, answer permission requests and send install
 * results. Screen helpers such as openFromMenu, pickType, connect and addPrinter chain the taps
 * each flow needs.
 */
package com.jalnolia.totem

import android.app.Activity
import android.app.PendingIntent
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.provider.Settings
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.SemanticsMatcher
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import coil.Coil
import com.epson.epsonio.ble.DevBle
import com.jalnolia.totem.data.printer.bluetooth.BluetoothEscposPrinter
import com.jalnolia.totem.data.update.UPDATE_URL_PROPERTY
import com.jalnolia.totem.util.BluetoothPermissions
import com.jalnolia.totem.util.UsbPermissions
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.OutputStream
import java.io.PipedInputStream
import java.io.PipedOutputStream
import java.nio.file.Files
import java.util.UUID
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPackageInstaller
import org.robolectric.shadows.ShadowUsbDeviceConnection
import standin.ApiStandIn

/** Records what the USB stand-in bulk-transfers to the printer. */
@Implements(UsbDeviceConnection::class)
class RecordingUsbDeviceConnection : ShadowUsbDeviceConnection() {
    /**
     * Every transfer succeeds in full, whatever the endpoint or timeout: the bytes are appended to
     * the shared recorder and length is returned as the count sent.
     */
    @Implementation
    override fun bulkTransfer(endpoint: UsbEndpoint?, buffer: ByteArray, length: Int, timeout: Int): Int {
        received.write(buffer, 0, length); return length
    }
    /**
     * The companion lets tests read the bytes without reaching the shadow instance. It persists
     * across tests, which is why clearRecorders resets it.
     */
    companion object { val received = ByteArrayOutputStream() }
}

/** The host's installer: keeps what the app writes and the status receiver it commits; the test reports the outcome. */
@Implements(PackageInstaller.Session::class)
class HostInstallerSession : ShadowPackageInstaller.ShadowSession() {
    /**
     * Every openWrite resets and returns the same buffer, so written holds only the bytes of the
     * last stream the app opened.
     */
    @Implementation override fun openWrite(name: String, offsetBytes: Long, lengthBytes: Long): OutputStream = written.apply { reset() }
    /**
     * fsync and close do nothing, so the app's writes never reach a file.
     */
    @Implementation override fun fsync(out: OutputStream) {}
    /**
     * Committing only records the receiver. No result is sent until the test calls installerSays,
     * which replies to the last entry.
     */
    @Implementation override fun commit(statusReceiver: IntentSender) { committed += statusReceiver }
    @Implementation override fun close() {}
    /**
     * The size of committed counts the install attempts a test has seen; job32 waits for it to
     * reach 1, 2 and 3.
     */
    companion object { val written = ByteArrayOutputStream(); val committed = mutableListOf<IntentSender>() }
}

/** Jobs 25-33: printers, test and ticket printing, the BLE scan, the app update and remote images. */
@Config(shadows = [RecordingUsbDeviceConnection::class, HostInstallerSession::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PrinterUpdateJobsTest : KioskTest() {
    /**
     * The USB manager comes from this application, so shadowOf(usb) changes the device list that
     * this manager reports.
     */
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val usb = app.getSystemService(Context.USB_SERVICE) as UsbManager

    @Before
    fun clearRecorders() {
        RecordingUsbDeviceConnection.received.reset()
        HostInstallerSession.committed.clear()
    }

    @Test
    fun job25_printerListSetsTheDefaultRemovesAndFlips() {
        // Both printers are attached with permission granted, so adding them shows no permission
        // dialog.
        attachUsb("/dev/bus/usb/001/002", "TM-T20")
        attachUsb("/dev/bus/usb/001/003", "TM-T88")
        // The first launch makes the changes; the second, a fresh activity, checks that they were
        // kept.
        launch().use {
            openFromMenu("Impressora")
            waitFor("Nenhuma impressora")
            addPrinter("USB", "TM-T20")
            // The first printer added becomes the default without any further tap.
            waitFor("PADRÃO")
            addPrinter("USB", "TM-T88")
            waitFor("Dispositivos (2)")
            // inList uses onNode, which needs a single match, so only one row offers "Definir
            // padrão" here: the one that is not the default.
            inList(hasText("Definir padrão"))
            awaitDefault("TM-T88")
            // The sibling matcher picks the "Remover" icon in the row of the printer that has just
            // become the default.
            inList(hasContentDescription("Remover") and hasAnySibling(hasText("TM-T88")))
            waitFor("Deseja realmente remover \"TM-T88\"")
            // The row icon is matched by content description, so the text-and-click match finds
            // only the dialog's confirm button.
            compose.onNode(hasText("Remover") and hasClickAction()).performClick()
            // Removing the default leaves the remaining printer without one, and the list says so.
            waitFor("DEFINA UMA PADRÃO")
            assertTrue(shown("Dispositivos (1)"))
            // The only toggle on screen flips the print orientation.
            compose.onNode(isToggleable()).performClick()
            waitFor("Invertida (180°)")
        }
        launch().use {
            // The session is kept, so no login is needed and the totem list shows at once.
            openFromMenu("Impressora", signIn = false)
            waitFor("TM-T20")
            // The count, the missing default and the orientation all survived the restart.
            assertTrue(shown("Dispositivos (1)") && shown("DEFINA UMA PADRÃO") && shown("Invertida (180°)"))
        }
    }

    @Test
    fun job26_addingAUsbPrinterAsksPermissionThenRefusesADuplicate() {
        // Attached without permission, so picking USB has to ask the host first.
        val device = attachUsb("/dev/bus/usb/001/002", "TM-T20", permission = false)
        launch().use {
            openFromMenu("Impressora")
            pickType("USB")
            waitFor("Dispositivos USB")
            // Fails unless the app has already created its USB permission PendingIntent, then
            // sends a denial through it.
            answerUsbPermission(device, granted = false)
            waitFor("precisa de acesso à impressora USB")
            // After a refusal the list is empty and no search is left running.
            assertTrue(shown("0 dispositivos encontrados") && !shown("Buscando impressoras..."))
            click("Permitir")
            // The host gains the permission before the positive answer arrives, so the UsbManager
            // reports access when the app reacts.
            shadowOf(usb).addOrUpdateUsbDevice(device, true)
            answerUsbPermission(device, granted = true)
            connect("TM-T20")
            waitFor("Impressora adicionada!")
            click("OK")
            waitFor("PADRÃO")
            // Adding the same device a second time must be refused.
            pickType("USB")
            connect("TM-T20")
            waitFor("Esta impressora já foi adicionada.")
        }
    }

    @Test
    fun job27_addingABluetoothPrinterAsksPermissionsThenListsBondedAndFoundDevices() {
        // Bonded before launch, so the device can be listed as soon as permissions are granted.
        bonded(btDevice("00:11:22:33:44:55", "MPT-II"))
        launch().use { scenario ->
            openFromMenu("Impressora")
            val activity = activityOf(scenario)
            // Denies whatever request is pending at this point, so it cannot be mistaken for the
            // Bluetooth request that follows.
            answerPermissions(activity, granted = false)
            pickType("Bluetooth")
            // Denied with rationale allowed, so the app explains and offers "Permitir" again.
            answerPermissions(activity, granted = false, rationale = true)
            waitFor("precisa da permissão de Bluetooth")
            click("Permitir")
            // Denied with the rationale flag off, as after a permanent refusal, so the app can
            // only send the user to Settings.
            answerPermissions(activity, granted = false, rationale = false)
            waitFor("Abrir Configurações")
            click("Abrir Configurações")
            // The app opened the system's app-details settings page.
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
            // Granted in Settings, then back in the app.
            shadowOf(app).grantPermissions(*BluetoothPermissions.required())
            // Passing through STARTED back to RESUMED plays the user's return from Settings; the
            // bonded device appears only if the app rechecks permissions on resume.
            scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
            waitFor("MPT-II")
            // A discovery broadcast adds a second, unbonded device, and the count covers both
            // devices.
            app.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, btDevice("66:77:88:99:AA:BB", "PT-210")))
            waitFor("2 dispositivos encontrados")
            connect("PT-210")
            waitFor("Impressora adicionada!")
            click("OK")
            // Once added, the printer is listed by its address.
            waitFor("66:77:88:99:AA:BB")
        }
    }

    @Test
    fun job28_testPrintGoesToTheDefaultPrinterOverBluetoothOrUsb() {
        // Permissions are granted up front, so adding the Bluetooth printer shows no dialog.
        shadowOf(app).grantPermissions(*BluetoothPermissions.required())
        // The bonded device's socket output is piped into socket, so the test can read back the
        // bytes the app prints.
        val socket = bluetoothSink(btDevice("00:11:22:33:44:55", "MPT-II").also { bonded(it) })
        val device = attachUsb("/dev/bus/usb/001/002", "TM-T20")
        launch().use {
            openFromMenu("Impressora")
            addPrinter("Bluetooth", "MPT-II")
            click("Imprimir Teste")
            waitFor("Teste de impressão realizado com sucesso!")
            // Reads only what is buffered now, which relies on the whole job having been written
            // by the time the success message shows.
            val sent = socket.readNBytes(socket.available())
            // The job is checked in three parts: the first 8 bytes, ink in the raster between
            // index 10 and the last 7 bytes, and the final 7 bytes.
            assertArrayEquals(byteArrayOf(0x1B, 0x40, 0x1D, 0x76, 0x30, 0, 48, 0), sent.copyOfRange(0, 8))
            assertTrue("the raster has ink", sent.copyOfRange(10, sent.size - 7).any { it != 0.toByte() })
            assertArrayEquals(byteArrayOf(0x1B, 0x4A, 30, 0x1D, 0x56, 0x42, 1), sent.copyOfRange(sent.size - 7, sent.size))
            // An 80 mm printer gets its full 576 dots (72 bytes a row).
            val slip = Bitmap.createBitmap(576, 8, Bitmap.Config.ARGB_8888)
            // Calls the printer class directly, outside the UI, to check the width parameter. Its
            // job goes into the same pipe.
            BluetoothEscposPrinter(com.jalnolia.totem.data.printer.bluetooth.BluetoothManager(app))
                .printBitmap("00:11:22:33:44:55", slip, width = BluetoothEscposPrinter.WIDTH_80)
            // The first two bytes of this job are skipped; the next six hold the header, including
            // the row width of 72.
            assertArrayEquals(byteArrayOf(0x1D, 0x76, 0x30, 0, 72, 0), socket.readNBytes(socket.available()).copyOfRange(2, 8))
            click("OK")
            addPrinter("USB", "TM-T20")
            // Makes the USB printer the default, so the next test print goes over USB.
            inList(hasText("Definir padrão") and hasAnySibling(hasText("TM-T20")))
            awaitDefault("TM-T20")
            compose.onNode(isToggleable()).performClick()
            waitFor("Invertida (180°)")
            click("Imprimir Teste")
            waitFor("Teste de impressão realizado com sucesso!")
            // ISO-8859-1 maps each byte to one char, so binary bytes and text can both be checked
            // with string functions.
            val job = String(RecordingUsbDeviceConnection.received.toByteArray(), Charsets.ISO_8859_1)
            // The same decoding lets the job's opening and closing bytes be compared as fixed
            // strings.
            assertTrue(job.startsWith("\u001b{\u0001") && job.contains("TESTE DE IMPRESSAO\n") && job.contains("TM-T20\n"))
            assertTrue(job.endsWith("\u001dVB\u0000"))
            click("OK")
            // With the default USB device detached, the next test print has to report failure.
            shadowOf(usb).removeUsbDevice(device)
            click("Imprimir Teste")
            waitFor("Falha no teste de impressão.")
        }
    }

    @Test
    fun job29_theTicketSlipPrintsByItselfOnTheQrScreen() {
        // One USB printer with permission, added below as the default.
        attachUsb("/dev/bus/usb/001/002", "TM-T20")
        launch().use {
            openFromMenu("Impressora")
            addPrinter("USB", "TM-T20")
            // Goes back to the totem list with a default printer set, so the ticket flow has
            // somewhere to print.
            compose.onNodeWithContentDescription("Voltar").performClick()
            waitFor("Escolha o Terminal")
            click("T01")
            waitFor("Escolha o Serviço")
            // The wanted service is on the grid's second page.
            nextPage()
            waitFor("Informações")
            click("Informações")
            waitFor("Chegada Registrada!")
            assertTrue(shown("INF001"))
            // No print tap happens anywhere: the slip starts arriving only because the QR screen
            // prints it.
            waitUntil { RecordingUsbDeviceConnection.received.size() > 0 }
            // Decoding as Latin-1 finds "Clínica" and "Informações" only if the app wrote each
            // accented letter as a single Latin-1 byte.
            val slip = String(RecordingUsbDeviceConnection.received.toByteArray(), Charsets.ISO_8859_1)
            for (line in listOf("Clínica Centro", "SENHA", "INF001", "Informações", "Obrigado pela visita")) {
                assertTrue(line, slip.contains(line + "\n"))
            }
            // The date and time change from run to run, so only their format is checked.
            assertTrue(Regex("Data: .*\\d\\d/\\d\\d/\\d{4}\n").containsMatchIn(slip) && Regex("Hora: .*\\d\\d:\\d\\d").containsMatchIn(slip))
            assertTrue("the QR of the status URL", slip.contains("1P0https://") && slip.contains("/senhas/status/"))
        }
    }

    @Test
    fun job30_bleScanReportsTheEpsonPrintersItFinds() {
        // Two bonded devices, one LE-only and one dual-mode; only the LE one is expected in the
        // filtered result.
        val paired = btDevice("00:11:22:33:44:55", "TM-P20_001").also { shadowOf(it).setType(BluetoothDevice.DEVICE_TYPE_LE) }
        bonded(paired, btDevice("00:11:22:33:44:66", "Speaker").also { shadowOf(it).setType(BluetoothDevice.DEVICE_TYPE_DUAL) })
        // Starts the library's BLE scan, which has to report 0 here, as getResult and stop must
        // too.
        assertEquals(0, DevBle.start(app, 260, null, 1))
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        // parseFromBytes is not public API, so it is called by reflection. The record is one
        // advertisement structure whose length byte, 9, counts the type byte plus the 8 bytes of
        // the name.
        val advert = ScanRecord::class.java.getDeclaredMethod("parseFromBytes", ByteArray::class.java)
            .invoke(null, byteArrayOf(9, 0x09) + "TM-m30II".toByteArray()) as ScanRecord
        // Delivers one result, from an address that was never bonded, to the single callback the
        // scan registered.
        shadowOf(adapter.bluetoothLeScanner).scanCallbacks.single()
            .onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, ScanResult(ShadowBluetoothDevice.newInstance("00:11:22:33:44:77"), advert, -50, 0L))
        val status = IntArray(1)
        // With the last argument 1 the result holds two entries: the bonded LE device and the
        // advertised one.
        val epson = DevBle.getResult(status, 1)!!
        assertEquals(0, status[0])
        assertEquals(setOf("TM-P20_001@00:11:22:33:44:55", "TM-m30II@00:11:22:33:44:77"), epson.map { it.printerName + "@" + it.deviceName }.toSet())
        // With 0 all three devices come back, the dual-mode one included.
        assertEquals(3, DevBle.getResult(status, 0)!!.size)
        assertEquals(0, DevBle.stop())
        // stop() must end the platform scan as well.
        assertTrue(shadowOf(adapter.bluetoothLeScanner).activeScans.isEmpty())
    }

    @Test
    fun job31_updateCheckOffersTheNewVersionSaysUpToDateOrFails() {
        launch().use {
            openFromMenu("Atualizar app")
            // The installed version comes from the app; the offer comes from the default data that
            // the test's server sends.
            waitFor("Versão instalada: 1.0.10 (11)")
            waitFor("Nova versão: 1.0.11 (12)")
            assertTrue(shown("Correções de estabilidade.") && shown("Baixar"))
            // The second server offers code 11, the same as the installed 11. Since 11 is not
            // greater than 11, the check must report that the app is up to date.
            updateServer(versionCode = 11).useAsManifest {
                compose.onNodeWithContentDescription("Voltar").performClick()
                // Reopening the screen runs the check again against the second server's manifest.
                openFromMenu("Atualizar app", signIn = false)
                waitFor("Este totem já está na versão mais recente.")
                click("OK")
            }
            // useAsManifest has already pointed the property back at the main server. This path is
            // expected to make the check fail.
            System.setProperty(UPDATE_URL_PROPERTY, server.baseUrl + "update/missing.json")
            click("Verificar atualizações")
            waitFor("Não foi possível verificar atualizações.")
        }
    }

    @Test
    fun job32_updateDownloadsChecksTheApkAndInstallsIt() {
        // Code 12 is above the installed 11, so the update is offered. apk is the file that this
        // server sends as the download.
        val (update, apk) = updateServer(versionCode = 12)
        update.useAsManifest {
            launch().use {
                openFromMenu("Atualizar app")
                waitFor("Nova versão: 1.0.11 (12)")
                val original = apk.readBytes()
                // One extra byte makes the download's hash differ from the manifest's, so the app
                // must refuse to install it.
                apk.writeBytes(original + 1)
                click("Baixar")
                waitFor("sha256 não confere")
                click("OK")
                // Restores the original bytes, so the second download matches.
                apk.writeBytes(original)
                click("Baixar")
                waitFor("Instalando...")
                waitUntil { HostInstallerSession.committed.size == 1 }
                // The installer received exactly the bytes that were served.
                assertArrayEquals(original, HostInstallerSession.written.toByteArray())
                // A pending-user-action status carries the system's confirmation intent, which the
                // app is expected to start.
                installerSays(PackageInstaller.STATUS_PENDING_USER_ACTION, confirm = Intent("android.content.pm.action.CONFIRM_INSTALL"))
                compose.waitForIdle()
                val confirmation = shadowOf(app).nextStartedActivity
                assertEquals("android.content.pm.action.CONFIRM_INSTALL", confirmation.action)
                // The intent was started from the application rather than an activity, so it needs
                // FLAG_ACTIVITY_NEW_TASK.
                assertTrue(confirmation.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
                installerSays(PackageInstaller.STATUS_FAILURE_INCOMPATIBLE, "INSTALL_FAILED_UPDATE_INCOMPATIBLE")
                waitFor("Falha ao instalar: INSTALL_FAILED_UPDATE_INCOMPATIBLE")
                click("OK")
                // Each "Instalar" commits one more session, and each result goes to the newest
                // receiver through installerSays.
                click("Instalar")
                waitUntil { HostInstallerSession.committed.size == 2 }
                installerSays(PackageInstaller.STATUS_FAILURE_ABORTED)
                waitFor("Instalação cancelada.")
                click("OK")
                click("Instalar")
                waitUntil { HostInstallerSession.committed.size == 3 }
                installerSays(PackageInstaller.STATUS_SUCCESS)
                waitFor("Aplicativo atualizado.")
            }
        }
    }

    @Test
    fun job33_totemIconsLoadThroughTheAppsImageLoader() {
        Coil.reset() // the singleton outlives the App of an earlier test in this process
        launch().use {
            login()
            val loader = Coil.imageLoader(app)
            // The app's loader uses the image_cache folder under the cache directory, which a
            // default loader would not.
            assertEquals(app.cacheDir.resolve("image_cache"), loader.diskCache!!.directory.toFile())
            val icon = server.baseUrl + "images/square.png"
            // openSnapshot returns null until the icon is on disk. A snapshot that exists is
            // closed right after the check.
            waitUntil { loader.diskCache!!.openSnapshot(icon)?.use { true } == true }
            // Decoded and kept: the totem card shows it.
            waitUntil { loader.memoryCache!!.keys.any { it.key == icon } }
        }
    }

    // --- helpers ---

    /** What the system sends to the status receiver of the app's last committed install session. */
    private fun installerSays(status: Int, message: String? = null, confirm: Intent? = null) =
        HostInstallerSession.committed.last().sendIntent(app, 0, Intent().putExtra(PackageInstaller.EXTRA_STATUS, status)
            .putExtra(PackageInstaller.EXTRA_STATUS_MESSAGE, message).putExtra(Intent.EXTRA_INTENT, confirm), null, null)

    /** A second stand-in serving an update of [versionCode], from a copy of the data; returns it and its APK file. */
    private fun updateServer(versionCode: Int): Pair<ApiStandIn, File> {
        // A fresh temp folder under the app's cache holds the copy, so the shared stub files are
        // never changed.
        val dir = Files.createTempDirectory(app.cacheDir.toPath(), "update").toFile()
        // A plain text replace: it takes effect only if the file holds exactly "version_code": 12
        // with that spacing, and for versionCode 12 the copy stays the same.
        val data = File("stubs/server/data.json").readText().replace("\"version_code\": 12", "\"version_code\": $versionCode")
        File(dir, "data.json").writeText(data)
        // copyTo throws if the target exists, which cannot happen in a folder that was just
        // created.
        val apk = File("stubs/server/update.apk").copyTo(File(dir, "update.apk"))
        // Returned without starting; useAsManifest starts it.
        return ApiStandIn(File(dir, "data.json")) to apk
    }

    /** Runs [block] with the app's update manifest setting pointing at this stand-in. */
    private fun Pair<ApiStandIn, File>.useAsManifest(block: () -> Unit) = first.useAsManifest(block)

    private fun ApiStandIn.useAsManifest(block: () -> Unit) {
        // Starts this server and points the update property at its manifest.
        System.setProperty(UPDATE_URL_PROPERTY, start() + "update/latest.json")
        // Whatever the block does, this server is stopped and the property goes back to the test's
        // main server for the rest of the test.
        try { block() } finally { stop(); System.setProperty(UPDATE_URL_PROPERTY, server.baseUrl + "update/latest.json") }
    }

    /** The right arrow of the card grid: the rightmost thing to click on a home screen. */
    private fun nextPage() = compose.onAllNodes(hasClickAction()).let { all ->
        val nodes = all.fetchSemanticsNodes()
        // Picks the clickable node with the largest right edge; maxBy keeps the first of any ties.
        all[nodes.indices.maxBy { nodes[it].boundsInRoot.right }].performClick()
    }

    /**
     * Polled rather than asserted, because the badge may appear after the tap returns.
     */
    private fun awaitDefault(name: String) = waitUntil {
        compose.onAllNodes(hasText("PADRÃO") and hasAnySibling(hasText(name))).fetchSemanticsNodes().isNotEmpty()
    }

    /** What the app writes to the Bluetooth printer's socket (Robolectric hands out one socket for all devices). */
    private fun bluetoothSink(device: BluetoothDevice): PipedInputStream {
        // 1 shl 20 gives 1,048,576 bytes of pipe buffer, so a whole print job fits without
        // blocking the app's writer on an unread pipe.
        val out = PipedOutputStream()
        val sink = PipedInputStream(out, 1 shl 20)
        // Gives the shadow of that socket the pipe's output end, so the app's writes land in the
        // pipe.
        shadowOf(device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))).setOutputStream(out)
        return sink
    }

    private fun activityOf(scenario: ActivityScenario<MainActivity>): MainActivity {
        var activity: MainActivity? = null
        // onActivity runs the block on the main thread before it returns, so activity is set by
        // the time it is read.
        scenario.onActivity { activity = it }
        return activity!!
    }

    /** The system's answer to the app's last permission request, delivered as the system delivers it. */
    private fun answerPermissions(activity: MainActivity, granted: Boolean, rationale: Boolean = false) {
        compose.waitForIdle()
        // Only the most recent request recorded on the activity can be answered.
        val request = shadowOf(activity).lastRequestedPermission
        // The rationale flag is set for every requested permission before the answer, so the app's
        // check after a denial sees the value the test chose.
        request.requestedPermissions.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, rationale) }
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // One result per requested name, all equal, in the same order as the names.
        val answer = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(request.requestedPermissions.size) { result })
        // Delivered as the result of the activity's own request code, the same path a real system
        // answer takes.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer)
    }

    private fun btDevice(address: String, name: String): BluetoothDevice =
        ShadowBluetoothDevice.newInstance(address).also { shadowOf(it).setName(name) }

    private fun bonded(vararg devices: BluetoothDevice) {
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        // Turns the adapter on and replaces the bonded set rather than adding to it.
        shadowOf(adapter).setEnabled(true)
        shadowOf(adapter).setBondedDevices(devices.toSet())
    }

    /** What the host does with the app's USB permission request: it sends back the app's PendingIntent with the answer. */
    private fun answerUsbPermission(device: UsbDevice, granted: Boolean) {
        // FLAG_NO_CREATE returns the app's existing PendingIntent for this action and package, or
        // null if the app never made one.
        val request = PendingIntent.getBroadcast(app, 0, Intent(UsbPermissions.ACTION_USB_PERMISSION).setPackage(app.packageName),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE)
        assertNotNull("the app asked for the USB permission", request)
        // The extras are filled into the app's PendingIntent: the device plus the grant or
        // refusal.
        request!!.send(app, 0, Intent().putExtra(UsbManager.EXTRA_DEVICE, device).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted))
    }

    /** Taps a node of a scrolling list, scrolled into view first (the printer list is short on a landscape screen). */
    private fun inList(matcher: SemanticsMatcher) {
        // Scrolls the list container first, since a lazy list may not have composed rows that are
        // off screen, then brings the node itself into view before tapping.
        compose.onNode(hasScrollAction()).performScrollToNode(matcher)
        // onNode here also needs a single match, so the matcher has to pick out one row.
        compose.onNode(matcher).performScrollTo().performClick()
    }

    private fun waitUntil(timeoutMs: Long = 15_000, condition: () -> Boolean) = compose.waitUntil(timeoutMs, condition)

    private fun openFromMenu(item: String, signIn: Boolean = true) {
        // Without signIn it relies on the kept session and only waits for the totem list.
        if (signIn) login() else waitFor("Escolha o Terminal")
        compose.onNodeWithContentDescription("Menu").performClick()
        waitFor(item)
        click(item)
    }

    private fun pickType(type: String) {
        click("+ Adicionar Impressora")
        waitFor("Adicionar impressora")
        // The click action is required so that a plain label with the same text is not picked.
        compose.onNode(hasText(type) and hasClickAction()).performClick()
    }

    private fun connect(name: String) {
        // The device must be listed before its "Conectar" button can be found in its row.
        waitFor(name)
        inList(hasText("Conectar") and hasAnySibling(hasText(name)))
    }

    /** "+ Adicionar Impressora" → [type] → "Conectar" on the device named [name]. */
    private fun addPrinter(type: String, name: String) {
        pickType(type)
        connect(name)
        waitFor("Impressora adicionada!")
        click("OK")
        // Waits on the header's prefix, which matches any count.
        waitFor("Dispositivos (")
    }

    private fun attachUsb(name: String, product: String, permission: Boolean = true): UsbDevice {
        // One configuration with one printer-class interface and one bulk endpoint.
        val out = UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)
        val intf = UsbInterface(0, 0, "Printer", UsbConstants.USB_CLASS_PRINTER, 1, 2).apply { setEndpoints(arrayOf(out)) }
        val cfg = UsbConfiguration(1, "cfg", 0, 50).apply { setInterfaces(arrayOf(intf)) }
        val device = UsbDevice.Builder(name, 0x04B8, 0x0E15, 0, 0, 0, "EPSON", product, "1.0",
            arrayOf(cfg), null, false, false, false, false, false).build(IUsbSerialReader.Default())
        // Adds the device with or without permission; calling it again for the same device updates
        // it.
        shadowOf(usb).addOrUpdateUsbDevice(device, permission)
        return device
    }
}
