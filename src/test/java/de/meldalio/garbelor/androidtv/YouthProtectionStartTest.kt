package de.meldalio.garbelor.androidtv

import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import app.ui.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import settings.SettingsStore

/** The settings' age-rating page from the home page, signed in: OK on an age button shows the youth protection's info dialog before the PIN. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class YouthProtectionStartTest {
    private var app: AppSession? = null

    @After
    fun close() {
        ApplicationClientSam.logout(SystemMonitoringParameter())
        app?.close()
    }

    @Test
    fun `a digit typed on the info dialog stays there and starts no channel`() {
        assumeTrue("the launcher activity is not in the build yet", AppSession.launcherClass() != null)
        val app = AppSession.start().also { app = it }
        assertTrue(app.signIn())
        SettingsStore().update { it.copy(showPconInfoDialog = true) }
        // the header's settings button, past the recordings and sound entries to the youth protection's, its age-rating page, OK on its age button
        listOf("DPAD_UP", "DPAD_RIGHT", "DPAD_CENTER", "DPAD_DOWN", "DPAD_LEFT", "DPAD_DOWN", "DPAD_LEFT", "DPAD_DOWN", "DPAD_RIGHT", "DPAD_CENTER").forEach { app.press(it) }
        val (info, page) = listOf(R.string.pcon_info_dialog_title, R.string.age_rating_headline).map { RuntimeEnvironment.getApplication().getString(it) }
        assertTrue("the info dialog shows: ${app.screens.last().texts}", (1..30).any { info in app.look("info").texts })
        app.press("1")
        val shown = app.look("after 1").texts
        assertTrue("the info dialog stays on the age-rating page, no channel is entered: $shown", info in shown && page in shown && "1" !in shown)
    }
}
