package de.meldalio.garbelor.androidtv

import app.R
import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import backend.Data
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The live-TV detail page of a programme, from the start signed in: OK on the guide's programme. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class LtvDetailStartTest {
    private var app: AppSession? = null

    @After
    fun close() {
        ApplicationClientSam.logout(SystemMonitoringParameter())
        app?.close()
    }

    @Test
    fun `signed in, OK on the guide's programme opens its detail page with the live and record buttons`() {
        assumeTrue("the launcher activity is not in the build yet", AppSession.launcherClass() != null)
        val app = AppSession.start().also { app = it }
        assertTrue(app.signIn())
        val now = System.currentTimeMillis()
        // the first channel's programme on air (or the next one, should it end meanwhile)
        val titles = Data.programmes(Data.channels.first(), now, now + 30 * 60_000).map { it.title }
        app.press("GUIDE")
        assertTrue(app.screens.last().texts.toString(), (1..30).any { app.look("GUIDE").texts.any { it in titles } })
        app.press("DPAD_CENTER")
        val context = RuntimeEnvironment.getApplication()
        val buttons = listOf(context.getString(R.string.textLiveTvPlay), context.getString(R.string.textRecordingStart))
        // the page shows once its details and functions (live now, recording allowed until the end) have answered
        assertTrue(app.screens.last().texts.toString(), (1..30).any { app.look("detail").texts.containsAll(buttons) })
        assertTrue(app.screens.last().texts.toString(), app.screens.last().texts.any { it in titles })
    }
}
