package de.meldalio.garbelor.androidtv

import app.R
import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import backend.Backend
import backend.Data
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.GlobalHistogramBinarizer
import com.google.zxing.qrcode.QRCodeReader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import java.io.File
import java.net.HttpURLConnection
import java.net.URI
import javax.imageio.ImageIO
import org.junit.After
import org.junit.FixMethodOrder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The jobs that need the operator's backend, run from the start against its stand-in (stubs/backend) at localhost:8099. */
// by name: the signed-out GUIDE and SEARCH tests first, before the signed-in test
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class BackendStartTest {
    private var app: AppSession? = null

    @After
    fun close() {
        app?.close()
    }

    /** Whether the last screen or one looked at within [maxMs] shows what [shown] asks (a busy machine answers late). */
    private fun AppSession.lookUntil(name: String, maxMs: Long = 90_000, shown: (List<String>) -> Boolean): Boolean {
        val end = System.currentTimeMillis() + maxMs
        while (!shown(screens.last().texts)) if (System.currentTimeMillis() < end) look(name) else return false
        return true
    }

    private fun start(): AppSession {
        assumeTrue("the launcher activity is not in the build yet", AppSession.launcherClass() != null)
        return AppSession.start().also { app = it }
    }

    @Test
    fun `the app is online from the start`() {
        val app = start()
        val offline = RuntimeEnvironment.getApplication().getString(R.string.offlineMessage)
        assertFalse("the first screen shows no offline message", app.screens.single().texts.any { offline in it })
    }

    @Test
    fun `GUIDE shows the data folder's channels and programmes, DPAD moves through them and OK opens a channel`() {
        val app = start()
        val now = System.currentTimeMillis()
        val onAir = Data.channels.map { channel -> Data.programmes(channel, now, now + 1).single().title }
        // the grid fills in once the channels and their listings have loaded
        app.press("GUIDE")
        val guide = (1..30).asSequence().map { app.look("GUIDE") }.firstOrNull { screen -> onAir.all { title -> screen.texts.any { title in it } } }
        assertTrue(app.screens.last().texts.toString(), guide != null)
        val down = app.press("DPAD_DOWN")
        assertFalse("DPAD_DOWN moves the focus to the next channel", down.file.readBytes().contentEquals(guide!!.file.readBytes()))
        // a plain press (down, then up) of OK opens the programme's channel in the live player, whose guest-mode check asks first while signed out
        app.press("DPAD_CENTER")
        val guest = RuntimeEnvironment.getApplication().getString(R.string.guestTitleRelaxed)
        assertTrue(app.screens.last().texts.toString(), (1..10).any { app.look("OK").texts.any { guest in it } })
    }

    @Test
    fun `SEARCH lists the title whose letters are typed, and DPAD_DOWN and OK open its detail page`() {
        val app = start()
        val asset = Data.assets.first { it.title.startsWith("Tief") }
        app.press("SEARCH")
        "TIEF".forEach { app.press(it.toString()) }
        // the results list once the search has answered
        assertTrue(app.screens.last().texts.toString(), app.lookUntil("TIEF") { asset.title in it })
        // from the typed F key down through the keyboard's rows to the result, whose OK opens its detail page
        repeat(4) { app.press("DPAD_DOWN") }
        // the focused result's preview above the lanes: its title (the tile's label the other) and description
        assertTrue(app.screens.last().texts.toString(), app.lookUntil("preview") { it.count { t -> t == asset.title } == 2 && asset.description in it })
        app.press("DPAD_CENTER")
        val detail = (1..10).asSequence().map { app.look("detail") }.firstOrNull { asset.description in it.texts && "&123" !in it.texts }
        assertTrue("OK on the result opens its detail page: ${app.screens.last().texts}", detail != null)
    }

    @Test
    fun `SEARCH shows the matching titles on its result lanes' tiles, and letters that no title holds the no-results text`() {
        val app = start()
        app.press("SEARCH")
        app.press("N")
        val hits = Data.search("N").map { it.title }
        // signed out, the search answers once the parental settings' default has come (five seconds after the page opened);
        // its results follow the keyboard's last key (the home page's lanes hold the same titles)
        assertTrue(app.screens.last().texts.toString(), app.lookUntil("N") { texts -> texts.dropWhile { it != "&123" }.containsAll(hits) })
        // NQZ: no title holds it, and the page says so (the stand-in's message for the query)
        app.press("Q")
        app.press("Z")
        assertTrue(app.screens.last().texts.toString(), app.lookUntil("NQZ") { texts -> texts.any { it.startsWith("No results for") } })
    }

    /** The text of the QR code that [screen] shows, or null. */
    private fun qrCode(screen: File): String? {
        val image = ImageIO.read(screen)
        val pixels = RGBLuminanceSource(image.width, image.height, image.getRGB(0, 0, image.width, image.height, null, 0, image.width))
        return runCatching { QRCodeReader().decode(BinaryBitmap(GlobalHistogramBinarizer(pixels))).text }.getOrNull()
    }

    /** Signs in as the settings' login button does: the user confirms the wizard's code on another device with a user name and password. */
    private fun signIn(app: AppSession) {
        val login = CoroutineScope(Dispatchers.Default).async { ApplicationClientSam.loginByLogin(SystemMonitoringParameter()) }
        try {
            val title = RuntimeEnvironment.getApplication().getString(R.string.login_wizard_title).uppercase()
            val wizard = (1..10).asSequence().map { app.look("wizard") }.firstOrNull { title in it.texts }
            assertTrue("the login wizard opens", wizard != null)
            app.press("DPAD_CENTER")
            // the code as the screen shows it: six digits, one a text
            val code = (1..10).firstNotNullOfOrNull { app.look("code").texts.joinToString("|", "|", "|").let { Regex("(\\|\\d){6}\\|").find(it)?.value?.replace("|", "") } }
            assertTrue("the wizard shows a login code: ${app.screens.last().texts}", code != null)
            // beside it, the QR code of the sign-in page with the code filled in
            val qr = (1..10).firstNotNullOfOrNull { qrCode(app.look("qr").file) }
            assertEquals("the wizard's QR code", "${Backend.base}/sam3/remote-login?code=$code", qr)
            // the user confirms the code on another device with a user name and password
            val confirm = URI("${Backend.base}/sam3/remote-login").toURL().openConnection() as HttpURLConnection
            confirm.requestMethod = "POST"
            confirm.doOutput = true
            confirm.outputStream.use { it.write("code=$code&username=anna&password=secret".toByteArray()) }
            assertTrue(confirm.responseCode == HttpURLConnection.HTTP_OK)
            (1..10).firstOrNull { app.look("signed-in"); login.isCompleted }
            assertTrue("the wizard signs the user in", login.isCompleted && ApplicationClientSam.loggedInState().blockingFirst())
        } finally {
            login.cancel()
        }
    }

    @Test
    fun `the login wizard signs in with the user name and password confirmed for its code`() {
        try {
            signIn(start())
        } finally {
            ApplicationClientSam.logout(SystemMonitoringParameter())
        }
    }
}
