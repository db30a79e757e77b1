package de.meldalio.garbelor.androidtv

import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import app.sam.context.ServiceClientContext
import app.ui.R
import backend.Backend
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URI

/** The recordings menu's channel management page, from the home page signed in: the user's channels, and OK on the first one's hidden button refused. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class ChannelManagementStartTest {
    private var app: AppSession? = null

    @After
    fun close() {
        ApplicationClientSam.logout(SystemMonitoringParameter())
        app?.close()
    }

    @Test
    fun `channel management lists the channels, and refuses to hide the player's first`() {
        assumeTrue("the launcher activity is not in the build yet", AppSession.launcherClass() != null)
        val app = AppSession.start().also { app = it }
        val token = (URI("${Backend.base}/sam3/token").toURL().openConnection() as HttpURLConnection).apply {
            requestMethod = "POST"
            doOutput = true
            outputStream.use { it.write("grant_type=password&username=anna&password=secret&scope=openid".toByteArray()) }
        }
        ServiceClientContext.instance.refreshToken = JSONObject(token.inputStream.readBytes().decodeToString()).getString("refresh_token")
        assertTrue(runBlocking(Dispatchers.Default) { ApplicationClientSam.loginByLogin(SystemMonitoringParameter()) } != null)
        // the header's settings button, the recordings entry, its menu's third entry
        listOf("DPAD_UP", "DPAD_RIGHT", "DPAD_CENTER", "DPAD_DOWN", "DPAD_LEFT", "DPAD_RIGHT", "DPAD_DOWN", "DPAD_DOWN").forEach { app.press(it) }
        val listed = { texts: List<String> -> texts.containsAll(listOf("Erstes Lokal", "Kinder Lokal", "2")) }
        assertTrue("the channels are listed: ${app.screens.last().texts}", (1..10).any { listed(app.look("channels").texts) })
        // RIGHT into the first row to its hidden button: the channel the player starts on stays visible
        repeat(3) { app.press("DPAD_RIGHT") }
        app.press("DPAD_CENTER")
        val notice = RuntimeEnvironment.getApplication().getString(R.string.messageChannelNameRecorderIsLogicalChannel)
        assertTrue("the first channel is refused: ${app.screens.last().texts}", (1..10).any { app.look("notice").texts.any { notice in it } })
    }
}
