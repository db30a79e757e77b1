package de.meldalio.garbelor.androidtv

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.ResourceIds
import app.sam.context.ServiceClientContext
import app.ui.R
import backend.Backend
import backend.userPins
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URI

/**
 * ApplicationDialogActivity as another app starts it for a result (an explicit intent to
 * de.meldalio.garbelor.androidtv/.ApplicationDialogActivity): the parental PIN dialog, whose PIN the
 * backend stand-in's sign-in service checks against the user PIN set at its PIN service.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class ApplicationDialogActivityTest {
    private var app: AppSession? = null
    private var dialog: AppSession? = null
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun close() {
        dialog?.close()
        ApplicationClientSam.logout(SystemMonitoringParameter())
        userPins.clear()
        app?.close()
    }

    private fun post(path: String, body: String, vararg headers: Pair<String, String>): HttpURLConnection =
        (URI("${Backend.base}$path").toURL().openConnection() as HttpURLConnection).apply {
            requestMethod = "POST"
            doOutput = true
            headers.forEach { (name, value) -> setRequestProperty(name, value) }
            outputStream.use { it.write(body.toByteArray()) }
        }

    /** The app runs, signed in, and the user's PIN is 1234; then another app starts the dialog activity. */
    private fun startDialog(): AppSession {
        app = AppSession.start()
        val tokens = JSONObject(post("/sam3/token", "grant_type=password&username=anna&password=secret&scope=openid").inputStream.readBytes().decodeToString())
        ServiceClientContext.instance.refreshToken = tokens.getString("refresh_token")
        // as the settings' login button does with a stored token
        assertTrue(runBlocking(Dispatchers.Default) { ApplicationClientSam.loginByLogin(SystemMonitoringParameter()) } != null)
        val pin = post("/ala/setAla", """{"action":"updatepw","value":"1234"}""", "X-Authtoken" to tokens.getString("access_token"))
        assertEquals(200, pin.responseCode)
        val intent = Intent(Intent.ACTION_MAIN).setComponent(ComponentName(context.packageName, ApplicationDialogActivity::class.java.name))
            .putExtra("keyInput", "data")
        return app!!.open(intent).also { dialog = it }
    }

    private fun AppSession.waitFor(what: String, check: () -> Boolean) =
        assertTrue("$what: ${screens.last().texts}", (1..15).any { check() || look("wait").let { check() } })

    @Test
    fun aWrongPinIsShownAsRefusedAndTheRightOneEndsTheDialogWithItsResult() {
        val dialog = startDialog()
        // the first PIN request shows the youth protection's info dialog once
        val info = context.getString(R.string.pcon_info_dialog_title)
        dialog.waitFor("the info dialog shows in the dialog activity") { info in dialog.screens.last().texts }
        dialog.press("DPAD_CENTER")
        val title = context.getString(ResourceIds.parentalControl_pinDialog_enterPin)
        dialog.waitFor("then the PIN dialog") { title in dialog.screens.last().texts }

        "9999".forEach { dialog.press(it.toString()) }
        val invalid = context.getString(R.string.pcon_pin_invalid)
        dialog.waitFor("a wrong PIN is refused") { invalid in dialog.screens.last().texts }
        assertFalse(dialog.activity.isFinishing)

        // Retry empties the field
        dialog.press("DPAD_CENTER")
        "1234".forEach { dialog.press(it.toString()) }
        dialog.waitFor("the right PIN ends the dialog") { dialog.activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(dialog.activity).resultCode)
        assertTrue(shadowOf(dialog.activity).resultIntent.getStringExtra("keyOutput")!!.startsWith("Result."))
    }
}
