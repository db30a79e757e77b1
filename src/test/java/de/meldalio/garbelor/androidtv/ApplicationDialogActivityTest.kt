package de.meldalio.garbelor.androidtv

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.ResourceIds
import app.scope.HandlerScope
import app.sam.context.ServiceClientContext
import app.ui.R
import backend.Backend
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import settings.SettingsStore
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
 * de.meldalio.garbelor.androidtv/.ApplicationDialogActivity): the parental PIN dialog in its own window,
 * whose PIN the backend stand-in's sign-in service refuses, as a PIN unblock service that can't be had.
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
        app?.close()
    }

    private fun post(path: String, body: String, vararg headers: Pair<String, String>): HttpURLConnection =
        (URI("${Backend.base}$path").toURL().openConnection() as HttpURLConnection).apply {
            requestMethod = "POST"
            doOutput = true
            headers.forEach { (name, value) -> setRequestProperty(name, value) }
            outputStream.use { it.write(body.toByteArray()) }
        }

    /**
     * The app runs, signed in; then another app starts the dialog activity. With [infoShown] the youth protection's
     * info dialog was shown before, and the PIN dialog opens at once.
     */
    private fun startDialog(infoShown: Boolean = false): AppSession {
        app = AppSession.start()
        val tokens = JSONObject(post("/sam3/token", "grant_type=password&username=anna&password=secret&scope=openid").inputStream.readBytes().decodeToString())
        ServiceClientContext.instance.refreshToken = tokens.getString("refresh_token")
        // as the settings' login button does with a stored token
        assertTrue(runBlocking(Dispatchers.Default) { ApplicationClientSam.loginByLogin(SystemMonitoringParameter()) } != null)
        if (infoShown) SettingsStore().update { it.copy(showPconInfoDialog = false) }
        val intent = Intent(Intent.ACTION_MAIN).setComponent(ComponentName(context.packageName, ApplicationDialogActivity::class.java.name))
            .putExtra("keyInput", "data")
        return app!!.open(intent).also { dialog = it }
    }

    private fun AppSession.waitFor(what: String, check: () -> Boolean) =
        assertTrue("$what: ${screens.last().texts}", (1..15).any { check() || look("wait").let { check() } })

    /** The scopes the PIN dialog handler can open its dialog in (each activity's root while it shows). */
    private fun pinDialogScopes(): List<HandlerScope.ScopeData> {
        val handler = Class.forName("app.dialog2.AndroidPconPinDialogHandler").getDeclaredField("instance\$delegate")
            .apply { isAccessible = true }.get(null).let { (it as Lazy<*>).value!! }
        val registry = handler.javaClass.getDeclaredField("scopeRegistry").apply { isAccessible = true }.get(handler)
        val scopes = registry.javaClass.getDeclaredField("scopes").apply { isAccessible = true }.get(registry) as StateFlow<*>
        return (scopes.value as List<*>).map { it as HandlerScope.ScopeData }
    }

    @Test
    fun thePinDialogShowsInTheDialogActivityAndAPinIsRefused() {
        val dialog = startDialog()
        // the first PIN request shows the youth protection's info dialog once
        val info = context.getString(R.string.pcon_info_dialog_title)
        dialog.waitFor("the info dialog shows in the dialog activity") { info in dialog.screens.last().texts }
        dialog.press("DPAD_CENTER")
        // the PIN, typed once the PIN dialog shows
        val enterPin = context.getString(ResourceIds.parentalControl_pinDialog_enterPin)
        dialog.waitFor("the PIN dialog shows") { enterPin in dialog.screens.last().texts && info !in dialog.screens.last().texts }
        dialog.press("9+9+9+9")
        val invalid = context.getString(R.string.pcon_pin_invalid)
        dialog.waitFor("a wrong PIN is refused") { invalid in dialog.screens.last().texts }
        assertTrue(enterPin in dialog.screens.last().texts)
        assertFalse(dialog.activity.isFinishing)
    }

    @Test
    fun backDeletesADigitThenEndsTheDialogActivityAndItsWindowLeaves() {
        val dialog = startDialog(infoShown = true)
        val hint = context.getString(R.string.pin_hint)
        assertTrue("the PIN dialog opens at once: ${dialog.screens.last().texts}", hint in dialog.screens.last().texts)
        assertTrue("the dialog activity's window is the PIN dialog's scope", pinDialogScopes().last().context === dialog.activity)
        assertTrue(dialog.press("1").texts.contains("\u2022"))
        assertTrue("BACK deletes the digit", hint in dialog.press("BACK").texts)
        assertFalse(dialog.activity.isFinishing)

        dialog.press("BACK")
        dialog.waitFor("BACK on the empty field ends the dialog activity") { dialog.activity.isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog.activity).resultCode)
        dialog.close()
        this.dialog = null
        assertTrue("the dialog activity's window leaves the PIN dialog's scopes", pinDialogScopes().none { it.context === dialog.activity })
    }
}
