/*
 * Runs under Robolectric with native graphics, so Bitmap pixels and image encoding behave as on a
 * device, against the real App and its Hilt graph. Each test builds its object directly or fetches
 * it through an entry point, feeds it fixed input, and checks the persisted or encoded result. The
 * shared signedIn session feeds both the auth store test and the authenticator test.
 */
package com.jalnolia.totem

import android.graphics.Bitmap
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import com.jalnolia.totem.data.local.AuthDataStore
import com.jalnolia.totem.data.local.DataStoreModule
import com.jalnolia.totem.data.printer.bluetooth.PrintPicture
import com.jalnolia.totem.data.remote.AuthApi
import com.jalnolia.totem.data.remote.NetworkModule
import com.jalnolia.totem.data.remote.TokenAuthenticator
import com.jalnolia.totem.data.remote.TokenStore
import com.jalnolia.totem.domain.model.AuthSession
import com.jalnolia.totem.domain.model.Organization
import com.jalnolia.totem.domain.model.User
import com.jalnolia.totem.navigation.NavArgsStore
import com.jalnolia.totem.ui.theme.SurfaceTone
import com.jalnolia.totem.ui.theme.TextScale
import com.jalnolia.totem.ui.theme.ThemeColorEntryPoint
import com.jalnolia.totem.util.FlowStep.PRIORIDADE
import com.jalnolia.totem.util.FlowStep.SERVICO
import com.jalnolia.totem.util.FlowStep.CADASTRO
import com.jalnolia.totem.util.PageNavMode
import com.jalnolia.totem.util.QrPayload
import dagger.hilt.android.EntryPointAccessors
import javax.inject.Provider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Stores, argument tokens, token renewal and the printer raster that the jobs rest on. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BackEndRulesTest {
    /**
     * The context is the App class itself, which EntryPointAccessors needs to reach the Hilt
     * components.
     */
    private val app = ApplicationProvider.getApplicationContext<App>()
    /**
     * Access token "acc" and refresh token "ref"; the authenticator test's Authorization header
     * carries the same "acc".
     */
    private val signedIn = AuthSession(
        "acc", "ref", User("a@b.c", "Ana", "Lima"), emptyList(), Organization("org1", "Org", "admin"),
    )

    @Test
    fun sessionIsReadBackByANewStoreInstance() {
        // Every check reads back through a new AuthDataStore over the same preferences file, which
        // proves the data was persisted rather than only held by one instance.
        val file = DataStoreModule.provideAuthPreferences(app)
        val json = NetworkModule.provideJson()
        AuthDataStore(file, json).save(signedIn)
        val reopened = AuthDataStore(file, json)
        assertEquals(signedIn, reopened.session.value)
        // The token is updated on one instance and read from a fresh one, so the new value must
        // have reached the file.
        reopened.updateAccessToken("acc2")
        assertEquals("acc2", AuthDataStore(file, json).getAccessToken())
        // Clear is verified through yet another instance, so a leftover saved session would show
        // up as non-null.
        reopened.clear()
        assertNull(AuthDataStore(file, json).session.value)
    }

    @Test
    fun layoutSettingsAreWrittenAndReadBackUnderTheSameNames() = runBlocking {
        val store = EntryPointAccessors.fromApplication(app, ThemeColorEntryPoint::class.java).layoutConfigDataStore()
        store.saveServicesPerPage(12)
        store.saveNavMode(PageNavMode.SWIPE_VERTICAL)
        store.saveTextScale(TextScale.ENORME)
        store.savePanelTone(SurfaceTone.AREIA)
        store.saveScreenTone(SurfaceTone.GRAFITE)
        store.saveFinalScreenSeconds(1)
        store.saveFlowOrder("t1", listOf(PRIORIDADE))
        // The values read back differ from those saved: 12 services per page come back as 9, and 1
        // final second comes back as 5, so the store bounds them between save and read.
        assertEquals(9, store.servicesPerPage.first())
        assertEquals(PageNavMode.SWIPE_VERTICAL, store.pageNavMode.first())
        assertEquals(TextScale.ENORME, store.textScale.first())
        assertEquals(SurfaceTone.AREIA, store.panelTone.first())
        assertEquals(SurfaceTone.GRAFITE, store.screenTone.first())
        assertEquals(5, store.finalScreenSeconds.first())
        // A partial order is completed with the missing steps in default order, while a totem with
        // no saved order gets the default of SERVICO, CADASTRO, PRIORIDADE.
        assertEquals(listOf(PRIORIDADE, SERVICO, CADASTRO), store.flowOrders.first()["t1"])
        assertEquals(listOf(SERVICO, CADASTRO, PRIORIDADE), store.readFlowOrder("other"))
    }

    @Test
    fun argumentTokensRoundTripAndTheOldestIsEvicted() {
        // put returns a token for later lookup, and a null token yields null.
        val store = NavArgsStore()
        val first = store.put("first")
        assertEquals("first", store.get<String>(first))
        assertNull(store.get<String>(null))
        // Sixty-four further entries push the first one out, so the store holds at most 64
        // entries.
        repeat(64) { store.put(it) }
        assertNull(store.get<String>(first))
    }

    @Test
    fun tokenRenewalGivesUpOnTheThirdChallenge() {
        // The in-memory TokenStore lets the test see clear() as the session turning null.
        val tokens = object : TokenStore {
            override val session = MutableStateFlow<AuthSession?>(signedIn)
            override fun getAccessToken() = session.value?.accessToken
            override fun getRefreshToken() = session.value?.refreshToken
            override fun save(session: AuthSession) { this.session.value = session }
            override fun updateAccessToken(access: String) { session.value = session.value?.copy(accessToken = access) }
            override fun clear() { session.value = null }
        }
        // The AuthApi provider throws if it is ever asked for, so the test proves no refresh is
        // attempted.
        val authenticator = TokenAuthenticator(Provider<AuthApi> { error("no refresh expected") }, tokens)
        // Each call wraps the previous 401 as priorResponse, so three nested calls form a chain of
        // three challenges.
        fun challenge(prior: Response?) = Response.Builder()
            .request(Request.Builder().url("http://localhost/api/v1/totens/").header("Authorization", "JWT acc").build())
            .protocol(Protocol.HTTP_1_1).code(401).message("Unauthorized").priorResponse(prior).build()
        // With two earlier 401s behind this one, authenticate returns null, which makes OkHttp
        // stop retrying, and it also drops the stored session.
        assertNull(authenticator.authenticate(null, challenge(challenge(challenge(null)))))
        assertNull(tokens.session.value)
    }

    @Test
    fun bitmapBecomesAnEscPosRasterInBands() {
        // A 16×300 white image with a single black pixel at the top left.
        val bitmap = Bitmap.createBitmap(16, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        bitmap.setPixel(0, 0, Color.BLACK)
        // Sixteen pixels make 2 bytes per row, and the 300 rows are cut into a 255-row band and a
        // 45-row band, each with an 8-byte header: 8 + 510 + 8 + 90 = 616 bytes. Bytes 4 to 7 give
        // the width 2 and the height 255 as low byte then high byte.
        val raster = PrintPicture.render(bitmap, 12)
        assertArrayEquals(byteArrayOf(0x1D, 0x76, 0x30, 0, 2, 0, 255.toByte(), 0), raster.copyOfRange(0, 8))
        // The top-left black pixel lands in the highest bit of the first data byte.
        assertEquals(0x80.toByte(), raster[8])
        assertEquals(8 + 2 * 255 + 8 + 2 * 45, raster.size)
        // Printed upside down, the pixel moves to the lowest bit of the last byte and the first
        // data byte is blank, so the image is turned 180 degrees.
        val upsideDown = PrintPicture.render(bitmap, 16, upsideDown = true)
        assertEquals(0x01.toByte(), upsideDown.last())
        assertEquals(0, upsideDown[8].toInt())
    }

    @Test
    fun ticketQrEncodesTheStatusUrl() {
        val url = QrPayload.ticketStatusUrl("tk1")
        assertTrue(url.endsWith("/senhas/status/tk1"))
        // The corner pixel stays white as a margin, and a black pixel somewhere on the diagonal
        // shows that modules were drawn.
        val qr = QrPayload.generateAndroidBitmap(url, 120)
        assertEquals(120, qr.width)
        assertEquals(Color.WHITE, qr.getPixel(0, 0))
        assertTrue((0 until 120).any { qr.getPixel(it, it) == Color.BLACK })
    }
}
