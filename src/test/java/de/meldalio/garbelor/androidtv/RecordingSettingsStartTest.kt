package de.meldalio.garbelor.androidtv

import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import backend.UserProfiles
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import resources.R

/** The recordings menu's recording settings page, from the home page signed in: its direct recording switch is stored and stands when the page opens again. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class RecordingSettingsStartTest {
    private var app: AppSession? = null
    private val text = { id: Int -> RuntimeEnvironment.getApplication().getString(id) }

    @After
    fun close() {
        UserProfiles.of("account-anna").clear()
        ApplicationClientSam.logout(SystemMonitoringParameter())
        app?.close()
    }

    /** Presses [keys] to the recording settings page, waits for it, moves to its switch and presses OK: true once the save is notified. */
    private fun AppSession.switchDirectRecording(keys: List<String>): Boolean {
        keys.forEach { press(it) }
        assertTrue("the page shows: ${screens.last().texts}", (1..30).any { text(R.string.direct_recording_title) in look("page").texts })
        // into the page (its info button), DOWN to the switch
        listOf("DPAD_RIGHT", "DPAD_DOWN", "DPAD_CENTER").forEach { press(it) }
        return (1..10).any { look("saved").texts.any { text(R.string.recording_settings_saved) in it } }
    }

    private fun stored() = UserProfiles.of("account-anna")["userSettings"].orEmpty()

    @Test
    fun `the direct recording switch turned on stands when the page is opened again`() {
        assumeTrue("the launcher activity is not in the build yet", AppSession.launcherClass() != null)
        val app = AppSession.start().also { app = it }
        assertTrue(app.signIn())
        // the header's settings button, the recordings entry, its menu's second entry: OK turns the switch on
        assertTrue("saved: ${app.screens.last().texts}", app.switchDirectRecording(listOf("DPAD_UP", "DPAD_RIGHT", "DPAD_CENTER", "DPAD_DOWN", "DPAD_LEFT", "DPAD_RIGHT", "DPAD_DOWN")))
        assertTrue(stored(), "\"useOneClick\":true" in stored())
        // out of the page, its menu and the settings; opened again, the page holds the switch on, so OK turns it off
        listOf("BACK", "BACK", "BACK").forEach { app.press(it) }
        assertTrue("saved: ${app.screens.last().texts}", app.switchDirectRecording(listOf("DPAD_CENTER", "DPAD_DOWN", "DPAD_LEFT", "DPAD_RIGHT", "DPAD_DOWN")))
        assertTrue(stored(), "\"useOneClick\":true" !in stored())
    }
}
