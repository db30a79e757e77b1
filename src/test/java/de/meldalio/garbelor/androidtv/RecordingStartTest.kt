package de.meldalio.garbelor.androidtv

import app.R
import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import backend.Data
import backend.Recordings
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Recording from the start, signed in: the record button of a running programme's detail page and its dialog's record button; Aufnahmen lists it, and DEL there deletes it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = AppSession.TV)
class RecordingStartTest {
    private var app: AppSession? = null

    @After
    fun close() {
        ApplicationClientSam.logout(SystemMonitoringParameter())
        app?.close()
    }

    @Test
    fun `the running programme is recorded from its detail page`() {
        assumeTrue("the launcher activity is not in the build yet", AppSession.launcherClass() != null)
        val app = AppSession.start().also { app = it }
        assertTrue(app.signIn())
        val recordings = Recordings.of("account-anna").apply { clear() }
        val context = RuntimeEnvironment.getApplication()
        val now = System.currentTimeMillis()
        // the second channel's programme on air (or the next one, should it end meanwhile)
        val titles = Data.programmes(Data.channels[1], now, now + 30 * 60_000).map { it.title }
        app.press("GUIDE")
        assertTrue(app.screens.last().texts.toString(), (1..30).any { app.look("GUIDE").texts.any { it in titles } })
        app.press("DPAD_DOWN")
        app.press("DPAD_CENTER")
        assertTrue(app.screens.last().texts.toString(), (1..30).any { app.look("detail").texts.contains(context.getString(R.string.textRecordingStart)) })
        // the record button (right of the live button), then the dialog's record button (right of its settings)
        listOf("DPAD_DOWN", "DPAD_RIGHT", "DPAD_CENTER").forEach { app.press(it) }
        assertTrue(app.screens.last().texts.toString(), (1..30).any { app.look("dialog").texts.contains(context.getString(R.string.record)) })
        listOf("DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER").forEach { app.press(it) }
        assertTrue(app.screens.last().texts.toString(), (1..60).any { app.look("recorded").let { recordings.isNotEmpty() } })
        val title = recordings.values.single().title
        assertTrue(title in titles)
        // Aufnahmen lists it at once: BACK to the guide, BACK home, Aufnahmen four entries right of Start
        listOf("BACK", "BACK", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER").forEach { app.press(it) }
        val storage = context.getString(R.string.cloudStorageSpaceValue, 0, 0, 0).substringBefore(':')
        assertTrue(app.screens.last().texts.toString(), (1..30).any { app.look("Aufnahmen").texts.let { title in it && it.any { t -> t.startsWith(storage) } } })
        // into the list, DEL asks, OK deletes: the stand-in drops it and the list shows it no more
        listOf("DPAD_RIGHT", "DEL", "DPAD_CENTER").forEach { app.press(it) }
        assertTrue(app.screens.last().texts.toString(), (1..30).any {
            app.look("deleted").texts.let { texts -> recordings.isEmpty() && title !in texts && texts.any { it.startsWith(storage) } }
        })
    }
}
